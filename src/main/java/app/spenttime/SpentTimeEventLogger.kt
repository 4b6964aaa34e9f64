/*
 * Implements SpentTimeListener by sending one field-less event per milestone. ad_spent30mins is
 * sent for 30 minutes and ad_spent60mins for 60.
 */
package app.spenttime

import analytics.events.Analytics2
import analytics.event.Event

/**
 * Analytics spent time listener. Logs to [analytics].
 */
internal class SpentTimeEventLogger(
    private val analytics: Analytics2
) : SpentTimeListener {

    override fun onSpent30Mins() {
        Event.SimpleEventBuilder("ad_spent30mins")
            .build()
            .send(analytics)
    }

    override fun onSpent60Mins() {
        Event.SimpleEventBuilder("ad_spent60mins")
            .build()
            .send(analytics)
    }
}
