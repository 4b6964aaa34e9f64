package ads.mapper.dalvavel

import ads.config.dto.AdsConfigDto
import dalvavel.DalvaVelRequestResult as PostBidResult
import app.core.ads.mediation.postbid.result.PostBidResultImpl

/**
 * Combines the per-type post-bid configs into one result; each config is built independently from
 * the same input.
 */
internal class DalvaVelMapper(
    private val bannerMapper: DalvaVelBannerMapper = DalvaVelBannerMapper(),
    private val interstitialMapper: DalvaVelInterstitialMapper = DalvaVelInterstitialMapper()
) {

    fun createResult(config: AdsConfigDto?): PostBidResult {
        val bannerConfig = bannerMapper.createConfig(config)
        val interConfig = interstitialMapper.createConfig(config)

        // Post-bid counts as enabled overall if either the banner or the interstitial config is
        // enabled.
        return PostBidResultImpl(
            isDalvaVelEnabled = bannerConfig.isEnabled || interConfig.isEnabled,
            bannerConfig = bannerConfig,
            interstitialConfig = interConfig
        )
    }
}
