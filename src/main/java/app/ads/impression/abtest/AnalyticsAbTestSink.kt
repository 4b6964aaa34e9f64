/*
 * Sends the A/B group as an ab_waterfall analytics event whose type field holds the group string.
 */
package app.ads.impression.abtest

import analytics.events.Analytics2
import analytics.event.Event

internal class AnalyticsAbTestSink(
    val analytics: Analytics2
) : AbTestGroupSink {

    override fun sendGroup(group: String) {
        Event.SimpleEventBuilder(
            "ab_waterfall"
        )
            .putString("type", group)
            .build().send(analytics)
    }
}
