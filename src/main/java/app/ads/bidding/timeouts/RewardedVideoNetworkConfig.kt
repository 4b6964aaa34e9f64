/*
 * Fills the click-through-ignored settings from the isRewardedEnabled flag and the
 * rewardedNetworks list. They are disabled with an empty set when any link is missing, and the
 * show time is fixed at 30,000 ms.
 */
package app.ads.bidding.timeouts

import ads.config.dto.AdsConfigDto
import app.ads.config2.toBooleanOrDefault
import com.lorrafen.ads.AdNetwork

internal class RewardedVideoNetworkConfig : BaseUnityNetworkConfig() {

    override fun isEnabled(config: AdsConfigDto?): Boolean {
        return config?.safetyConfig?.clickThroughIgnoredConfigDto?.isRewardedEnabled.toBooleanOrDefault(false)
    }

    override fun getNetworks(config: AdsConfigDto?): Set<AdNetwork> {
        return config?.safetyConfig?.clickThroughIgnoredConfigDto?.rewardedNetworks?.map { AdNetwork.findByValue(it) }?.toSet().orEmpty()
    }

    override fun getTimeout(config: AdsConfigDto?): Long = 30 * 1000
}
