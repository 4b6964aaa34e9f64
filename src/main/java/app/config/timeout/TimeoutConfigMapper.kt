/*
 * Maps the analytics section of AdsConfigDto to an AnalyticsConfigImpl holding four seven-day
 * averages, each bounded below and given its own default.
 */
package app.config.timeout

import app.ads.analyticsconfig.AnalyticsConfig
import app.ads.analyticsconfig.AnalyticsConfigImpl
import ads.config.dto.AdsConfigDto
import app.ads.config2.valueInRangeOrDefault

internal class TimeoutConfigMapper {
    fun map(config: AdsConfigDto?): AnalyticsConfig {
        // let runs on the nullable section itself, so it may be null. Each field then gets a lower
        // bound of 1 and its own default.
        return config?.analyticsConfig.let {
            AnalyticsConfigImpl(
                averageTimeSeconds7d = it?.averageTime7d.valueInRangeOrDefault(min = 1, default = 7434),
                averageClickCount7d = it?.averageClick7d.valueInRangeOrDefault(min = 1, default = 3),
                averageBannerImpressionCount7d = it?.averageBannerImpression7d.valueInRangeOrDefault(min = 1, default = 35),
                averageInterImpressionCount7d = it?.averageInterImpression7d.valueInRangeOrDefault(min = 1, default = 1000)
            )
        }
    }
}
