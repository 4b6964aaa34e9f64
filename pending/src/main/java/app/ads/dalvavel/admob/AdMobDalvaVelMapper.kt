package app.ads.dalvavel.admob

import ads.config.dto.AdsConfigDto
import app.core.ads.sdk.admob.config.PostBidConfig
import app.core.ads.sdk.admob.config.PostBidConfigImpl

/**
 * Combines per-format AdMob post-bid results into one config.
 */
class AdMobDalvaVelMapper(
    private val bannerMapper: AdMobDalvaVelBannerMapper = AdMobDalvaVelBannerMapper(),
    private val interstitialMapper: AdMobDalvaVelInterstitialMapper = AdMobDalvaVelInterstitialMapper(),
    private val rewardedMapper: AdMobDalvaVelRewardedMapper = AdMobDalvaVelRewardedMapper()
) {

    fun mapDalvaVel(adsConfig: AdsConfigDto?): PostBidConfig {
        val bannerDalvaVelResult = bannerMapper.toDalvaVelResult(adsConfig)
        val interstitialDalvaVelResult = interstitialMapper.toDalvaVelResult(adsConfig)
        val rewardedDalvaVelResult = rewardedMapper.toDalvaVelResult(adsConfig)
        // Overall post-bid is on if any one format is enabled; each format still carries its own
        // flag.
        return PostBidConfigImpl(
            isEnabled = bannerDalvaVelResult.isEnabled || interstitialDalvaVelResult.isEnabled ||
                    rewardedDalvaVelResult.isEnabled,
            banner = bannerDalvaVelResult,
            interstitial = interstitialDalvaVelResult,
            rewarded = rewardedDalvaVelResult
        )
    }
}
