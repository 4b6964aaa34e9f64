/*
 * Per seven day window thresholds that AvgEventManager compares stored totals against.
 */
package app.ads.analyticsconfig

internal interface AnalyticsConfig {
    val averageTimeSeconds7d: Long
    val averageClickCount7d: Int
    val averageInterImpressionCount7d: Int
    val averageBannerImpressionCount7d: Int
}
