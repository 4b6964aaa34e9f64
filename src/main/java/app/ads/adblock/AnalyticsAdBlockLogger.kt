/*
 * Sends a parameterless ad_block_detected analytics event each time the tracker reports an ad
 * block.
 */
package app.ads.adblock

import analytics.events.Analytics2
import analytics.event.Event

internal class AnalyticsAdBlockLogger(private val analytics: Analytics2) : AdBlockLogger {
    override fun logAdBlockDetected() {
        Event.SimpleEventBuilder("ad_block_detected")
            .build()
            .send(analytics)
    }
}
