/*
 * Builds the Unity config by running the interstitial and rewarded DalvaVel mappers on the same
 * input and nesting both results.
 */
package app.ads.bidding.unity

import ads.config.dto.AdsConfigDto
import e.h.b.s0.m.unity.config.UnityConfig
import e.h.b.s0.m.unity.config.UnityConfigImpl

internal class UnityBidMapper(
    private val unityDalvaVelInterstitialConfigMapper: UnityInterstitialDalvaVelMapper = UnityInterstitialDalvaVelMapper(),
    private val unityDalvaVelRewardedConfigMapper: UnityRewardedDalvaVelMapper = UnityRewardedDalvaVelMapper()
) {

    fun createConfig(config: AdsConfigDto?): UnityConfig {
        val interstitialConfig = unityDalvaVelInterstitialConfigMapper.createConfig(config)
        val rewardedConfig = unityDalvaVelRewardedConfigMapper.createConfig(config)

        return UnityConfigImpl(
            isEnabled = interstitialConfig.isEnabled || rewardedConfig.isEnabled,
            dalvaVelInterstitialConfig = interstitialConfig,
            dalvaVelRewardedConfig = rewardedConfig
        )
    }

}
