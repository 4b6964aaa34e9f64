/*
 * Builds a SafetyConfig from an optional ads config DTO by passing that same DTO to six injected
 * mappers and putting each mapper's createSettings result into the matching SafetyConfigImpl
 * field. Each mapper has a default instance, so callers only pass one in to replace it.
 */
package app.ads.bidding.timeouts

import ads.config.dto.AdsConfigDto
import safety.config.SafetyConfig
import safety.config.SafetyConfigImpl

internal class IgnoreConfigMappers(
        private val closeClickIgnoredInterstitialConfigMapper: AltNetworkConfig = AltNetworkConfig(),
        private val closeClickIgnoredRewardedConfigMapper: CloseClickIgnoredRewardedConfigMapper = CloseClickIgnoredRewardedConfigMapper(),
        private val clickThroughIgnoredInterstitialConfigMapper: RewardedNetworkConfig = RewardedNetworkConfig(),
        private val clickThroughIgnoredRewardedConfigMapper: RewardedVideoNetworkConfig = RewardedVideoNetworkConfig(),
        private val telroTecInterstitialConfigMapper: BannerNetworkConfig = BannerNetworkConfig(),
        private val telroTecRewardedConfigMapper: InterstitialNetworkConfig = InterstitialNetworkConfig()
) {

    /**
     * Each call builds a new SafetyConfigImpl and reruns all six mappers, with nothing cached. A
     * null DTO reaches every mapper as it is; CloseClickIgnoredRewardedConfigMapper, for example,
     * answers isEnabled with false and getNetworks with an empty set for null.
     */
    fun createConfig(configs: AdsConfigDto?): SafetyConfig {

        return SafetyConfigImpl(
                closeClickIgnoredInterstitialConfig = closeClickIgnoredInterstitialConfigMapper.createSettings(configs),
                closeClickIgnoredRewardedConfig = closeClickIgnoredRewardedConfigMapper.createSettings(configs),
                clickThroughIgnoredInterstitialConfig = clickThroughIgnoredInterstitialConfigMapper.createSettings(configs),
                clickThroughIgnoredRewardedConfig = clickThroughIgnoredRewardedConfigMapper.createSettings(configs),
                telroTecInterstitialConfig = telroTecInterstitialConfigMapper.createSettings(configs),
                telroTecRewardedConfig = telroTecRewardedConfigMapper.createSettings(configs)
        )
    }
}
