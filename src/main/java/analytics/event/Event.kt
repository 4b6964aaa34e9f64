/*
 * An event is a name, a Bundle payload and a timestamp. send hands the event to an Analytics2
 * consumer, which defaults to Analytics.getInstance().
 */
package analytics.event

import analytics.events.Analytics
import analytics.events.Analytics2
import android.os.Bundle

interface Event {

    val name: String

    val data: Bundle

    val timestamp: Long

    /**
     * True only when the bundle has at least one entry.
     */
    fun hasData() = data.size() > 0

    fun send(consumer: Analytics2 = Analytics.getInstance()) = consumer.consume(event = this)

    class SimpleEventBuilder @JvmOverloads constructor(
        val name: String,
        data: Bundle = Bundle()
    ) : BundleEventBuilder<SimpleEventBuilder>(data) {

        override fun self() = this

        // Passes the builder's bundle itself, so later puts also change this event.
        fun build(): Event = EventImpl(name, getData())
    }

    companion object EventCompanion
}
