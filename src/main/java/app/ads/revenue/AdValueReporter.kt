/*
 * Turns a revenue amount into an "ads_value" revenue event in USD and sends it, so it can serve as
 * RevenueTracker's listener.
 */
package app.ads.revenue

import analytics.events.Analytics2
import analytics.event.RevenueEvent

class AdValueReporter(
    private val analytics: Analytics2
) : RevenueListener {

    override fun reportValue(value: Double) {
        RevenueEvent.RevenueEventBuilder("ads_value")
            .withRevenue(
                revenue = value,
                currency = "USD"
            )
            .build()
            .send(analytics)
    }
}
