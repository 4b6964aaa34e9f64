/*
 * Holds a system memory snapshot: available and total memory, the low-memory threshold and the
 * low-memory flag. The byte values are exposed in whole megabytes to analytics events and to
 * toString.
 */
package app.stability.memory

import analytics.provider.ConsentInfoProvider
import analytics.event.Event

data class RamInfo internal constructor(
    val availableBytes: Long,
    val totalBytes: Long,
    val thresholdBytes: Long,
    val isLowMemory: Boolean
) : ConsentInfoProvider {

    /**
     * Byte counts are truncated to megabytes, so 3,999,999 available bytes is reported as 3.
     */
    override fun decorate(eventBuilder: Event.SimpleEventBuilder) {
        eventBuilder.putLong("ram_available", ByteUnit.BYTES.convert(availableBytes))
        eventBuilder.putLong("ram_total", ByteUnit.BYTES.convert(totalBytes))
        eventBuilder.putLong("ram_threshold", ByteUnit.BYTES.convert(thresholdBytes))
        // The flag is sent as an int: 1 when memory is low, 0 otherwise.
        eventBuilder.putInt("ram_is_low", if (isLowMemory) 1 else 0)
    }

    override fun toString(): String {
        return "RAM:\n" +
                "available=${ByteUnit.BYTES.convert(availableBytes)}MB,\n" +
                "total=${ByteUnit.BYTES.convert(totalBytes)}MB,\n" +
                "threshold=${ByteUnit.BYTES.convert(thresholdBytes)}MB,\n" +
                "isLowMemory=$isLowMemory"
    }
}
