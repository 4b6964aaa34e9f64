/*
 * Immutable value holder for those thresholds; as a data class it gets value equality and copy.
 */
package app.ads.analyticsconfig

internal data class AnalyticsConfigImpl(
    override val averageTimeSeconds7d: Long,
    override val averageClickCount7d: Int,
    override val averageInterImpressionCount7d: Int,
    override val averageBannerImpressionCount7d: Int
) : AnalyticsConfig
