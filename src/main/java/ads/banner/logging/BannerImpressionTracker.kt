/*
 * Reports a shown banner's impression and click to analytics and increments the stored impression
 * and click counters. Each event carries impression-data parameters, the position label as "place"
 * and the placement. onImpression records the time that onClick later measures from.
 */
package ads.banner.logging

import app.ads.impression.ImpressionData
import ads.banner.BannerPosition
import ads.banner.dependencies.BannerDependencies
import com.app.analytics.duration.Durations
import analytics.timestep.TimeStep
import analytics.event.Event

internal class BannerImpressionTracker(
    private val data: ImpressionData,
    private val position: BannerPosition,
    private val placement: String,
    di: BannerDependencies
) : BannerTrackingListener {

    private val adStats = di.settings
    private val clock = di.calendar
    private val analytics = di.analytics
    private val eventEnricher = di.commonInfo

    private var impressionTime: Long = 0

    override fun onImpression() {
        adStats.bannerImpressions++
        impressionTime = clock.now()
        val event = Event.SimpleEventBuilder("ad_banner_impression")
        eventEnricher.addParams(event, data)
        event.putString("place", position.label)
        event.putString("placement", placement)
        // Two spans: time_1s runs from load to display, and time_request_1s runs from the
        // impression data's timestamp to its load time.
        event.putString(
            "time_1s",
            Durations.calculate(data.loadTime, clock.now(), TimeStep.STEP_1S)
        )
        event.putString(
            "time_request_1s",
            Durations.calculate(
                data.timestamp,
                data.loadTime,
                TimeStep.STEP_1S
            )
        )
        event.build().send(analytics)
    }

    override fun onClick() {
        adStats.bannerClicks++
        val event = Event.SimpleEventBuilder("ad_banner_click")
        eventEnricher.addParams(event, data)
        event.putString("placement", placement)
        event.putString("place", position.label)

        // Measured from impressionTime, which is still 0 if onClick runs before any onImpression.
        event.putString(
            "time_1s",
            Durations.calculate(impressionTime, clock.now(), TimeStep.STEP_1S)
        )
        event.build().send(analytics)
    }
}
