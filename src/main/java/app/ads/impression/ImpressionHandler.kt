/*
 * Impression context that also handles impression data under a given analytics config.
 */
package app.ads.impression

import app.ads.analyticsconfig.AnalyticsConfig

internal interface ImpressionHandler : ImpressionContext {
    fun onImpressionData(config: AnalyticsConfig)
}
