/*
 * Holds free and total bytes of a filesystem and reports both in whole megabytes, to analytics
 * events and to toString.
 */
package app.stability.memory

import analytics.provider.ConsentInfoProvider
import analytics.event.Event

data class DiskInfo internal constructor(
    val availableBytes: Long,
    val totalBytes: Long
) : ConsentInfoProvider {

    /**
     * Adds disk_available and disk_total in megabytes, so 64,000,000,000 total bytes is sent as
     * 64000.
     */
    override fun decorate(eventBuilder: Event.SimpleEventBuilder) {
        eventBuilder.putLong("disk_available", ByteUnit.BYTES.convert(availableBytes))
        eventBuilder.putLong("disk_total", ByteUnit.BYTES.convert(totalBytes))
    }

    override fun toString(): String {
        return "Disk (/data):\n" +
                "available=${ByteUnit.BYTES.convert(availableBytes)}MB,\n" +
                "total=${ByteUnit.BYTES.convert(totalBytes)}MB"
    }
}
