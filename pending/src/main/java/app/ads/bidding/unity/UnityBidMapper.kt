package app.ads.bidding.unity

import app.ads.manager.config.dto.AdConfigDto
import app.ads.manager.network.unity.config.UnityConfig
import app.ads.manager.network.unity.config.UnityConfigImpl

/**
 * Combines the Unity interstitial and rewarded post-bid configs into one network config.
 */
internal class UnityBidMapper(
    private val unityDalvaVelInterstitialConfigMapper: UnityInterstitialDalvaVelMapper = UnityInterstitialDalvaVelMapper(),
    private val unityDalvaVelRewardedConfigMapper: UnityRewardedDalvaVelMapper = UnityRewardedDalvaVelMapper()
) {

    fun createConfig(config: AdConfigDto?): UnityConfig {
        val interstitialConfig = unityDalvaVelInterstitialConfigMapper.createConfig(config)
        val rewardedConfig = unityDalvaVelRewardedConfigMapper.createConfig(config)

        // The network counts as enabled when either ad type is enabled; each part keeps its own
        // flag.
        return UnityConfigImpl(
            isEnabled = interstitialConfig.isEnabled || rewardedConfig.isEnabled,
            interstitialConfig = interstitialConfig,
            rewardedAdConfig = rewardedConfig
        )
    }

}
