/*
 * Combines the three Facebook format mappers with the app id from the Facebook network settings
 * into one Facebook config. The per-format configs are kept in the result even when the overall
 * flag is off.
 */
package ad.mapper.facebook

import ads.config.dto.AdsConfigDto
import app.ads.facebook.config.FacebookConfig
import app.ads.facebook.config.FacebookConfigImpl

class FacebookMapperSet(
    private val preBidBannerMapper: FacebookBannerMapper = FacebookBannerMapper(),
    private val preBidInterstitialMapper: FacebookInterstitialMapper = FacebookInterstitialMapper(),
    private val preBidRewardedMapper: FacebookRewardedMapper = FacebookRewardedMapper()
) {

    fun map(dto: AdsConfigDto?): FacebookConfig {
        val settings = dto?.networksConfig?.facebookConfig

        val bannerConfig = preBidBannerMapper.map(dto)
        val interConfig = preBidInterstitialMapper.map(dto)
        val rewardedConfig = preBidRewardedMapper.map(dto)

        val facebookAppId = settings?.appId.orEmpty()
        val isEnabled =
            bannerConfig.isEnabled || interConfig.isEnabled || rewardedConfig.isEnabled

        // The overall flag needs a non-empty app id and at least one enabled format; for example,
        // banner enabled but the app id missing gives false.
        return FacebookConfigImpl(
            isEnabled = facebookAppId.isNotEmpty() && isEnabled,
            appId = facebookAppId,
            preBidBannerConfig = bannerConfig,
            preBidInterstitialConfig = interConfig,
            preBidRewardedConfig = rewardedConfig
        )
    }
}
