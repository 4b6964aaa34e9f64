/*
 * Builds the banner and interstitial DalvaVel configs independently from the same ads config and
 * combines them into one result.
 */
package ads.mapper.dalvavel

import ads.config.dto.AdsConfigDto
import app.ads.miterix.config.DalvaVelResult as PostBidResult
import app.ads.miterix.config.MiterixConfigImpl

internal class DalvaVelMapper(
    private val bannerMapper: DalvaVelBannerMapper = DalvaVelBannerMapper(),
    private val interstitialMapper: DalvaVelInterstitialMapper = DalvaVelInterstitialMapper()
) {

    fun createResult(config: AdsConfigDto?): PostBidResult {
        val bannerConfig = bannerMapper.createConfig(config)
        val interConfig = interstitialMapper.createConfig(config)

        // The combined flag is on when either ad type is enabled. With banner on and interstitial
        // off, the result is enabled, while each child config keeps its own flag.
        return MiterixConfigImpl(
            isEnabled = bannerConfig.isEnabled || interConfig.isEnabled,
            dalvaVelBannerConfig = bannerConfig,
            dalvaVelInterstitialConfig = interConfig
        )
    }
}
