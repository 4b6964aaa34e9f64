package app.ads.revenue

import analytics.Analytics
import analytics.event.RevenueEvent

/**
 * Sends accumulated revenue as one "ads_value" event.
 */
class AdValueReporter(
    private val analytics: Analytics
) : RevenueListener {

    override fun reportValue(value: Double) {
        // The value is always reported in USD.
        RevenueEvent.RevenueEventBuilder("ads_value")
            .withRevenue(
                value = value,
                currency = "USD"
            )
            .build()
            .send(analytics)
    }
}
