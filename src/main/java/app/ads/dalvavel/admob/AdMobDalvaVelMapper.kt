/*
 * Builds one combined AdMob DalvaVel config from three results: banner, interstitial and rewarded.
 * Each result comes from its own format mapper, and all three read the same input.
 */
package app.ads.dalvavel.admob

import ads.config.dto.AdsConfigDto
import app.ads.manager.sdk.admob.config.DalvaVelConfig as PostBidConfig
import app.ads.manager.sdk.admob.config.AdMobConfigImpl

/**
 * The format mappers are constructor parameters with defaults, so substitutes can be passed in.
 */
internal class AdMobDalvaVelMapper(
    private val bannerMapper: AdMobDalvaVelBannerMapper = AdMobDalvaVelBannerMapper(),
    private val interstitialMapper: AdMobDalvaVelInterstitialMapper = AdMobDalvaVelInterstitialMapper(),
    private val rewardedMapper: AdMobDalvaVelRewardedMapper = AdMobDalvaVelRewardedMapper()
) {

    fun mapDalvaVel(adsConfig: AdsConfigDto?): PostBidConfig {
        val bannerDalvaVelResult = bannerMapper.toDalvaVelResult(adsConfig)
        val interstitialDalvaVelResult = interstitialMapper.toDalvaVelResult(adsConfig)
        val rewardedDalvaVelResult = rewardedMapper.toDalvaVelResult(adsConfig)
        // The top-level flag is true when any one format is enabled. For example, banner off,
        // interstitial on and rewarded off gives true. Each per-format result still keeps its own
        // flag.
        return AdMobConfigImpl(
            isEnabled = bannerDalvaVelResult.isEnabled || interstitialDalvaVelResult.isEnabled ||
                    rewardedDalvaVelResult.isEnabled,
            dalvaVelBannerConfig = bannerDalvaVelResult,
            dalvaVelInterstitialConfig = interstitialDalvaVelResult,
            dalvaVelRewardedConfig = rewardedDalvaVelResult
        )
    }
}
