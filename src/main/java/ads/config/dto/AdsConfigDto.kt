/*
 * Holds the ads configuration that Gson reads from JSON, mapping each top-level key to its own
 * nested section object.
 */
package ads.config.dto

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so a key missing from the JSON leaves that
 * property null; the enabled flag is read as an Int, not a Boolean.
 */
data class AdsConfigDto(
    @SerializedName("enabled")
    val isEnabled: Int? = null,
    @SerializedName("banner")
    val bannerConfig: BannerConfigDto? = null,
    @SerializedName("interstitial")
    val interstitialConfig: InterstitialConfigDto? = null,
    @SerializedName("rewarded")
    val rewardedConfig: RewardedConfigDto? = null,
    @SerializedName("native")
    val nativeConfig: NativeConfigDto? = null,
    @SerializedName("open_ads")
    val openAdConfig: OpenAdConfigDto? = null,
    @SerializedName("networks")
    val networksConfig: NetworksConfigDto? = null,
    @SerializedName("safety")
    val safetyConfig: SafetyConfigDto? = null,
    @SerializedName("analytics_events")
    val analyticsConfig: AnalyticsConfigDto? = null,
)
