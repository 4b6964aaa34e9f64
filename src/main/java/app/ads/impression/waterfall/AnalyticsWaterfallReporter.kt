/*
 * Reports a waterfall as one ad_attempt_waterfall analytics event. The event carries the
 * impression id fields, the ad type fixed at construction, and the attempt list serialized to
 * JSON.
 */
package app.ads.impression.waterfall

import ads.manager.AdType
import app.ads.impression.ImpressionId
import analytics.events.Analytics2
import analytics.event.Event
import app.waterfall.WaterfallData

internal class AnalyticsWaterfallReporter(
    val adType: AdType,
    val analytics: Analytics2
) : ProviderLogger {

    override fun report(
        impressionId: ImpressionId,
        waterfallData: WaterfallData
    ) {
        Event.SimpleEventBuilder("ad_attempt_waterfall")
            .apply {
                impressionId.decorate(this)
                putString("ad_type", adType)
                // Only the attempts list is serialized, not the rest of WaterfallData.
                putString("waterfall", WaterfallSerializer.toJson2(waterfallData))
            }
            .build()
            .send(analytics)
    }
}
