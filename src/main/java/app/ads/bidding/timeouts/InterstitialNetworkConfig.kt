/*
 * Fills the TelroTec settings from the isRewardedEnabled flag and the rewardedNetworks list. They
 * are disabled with no networks when any link is missing, and the show time is fixed at 5,000 ms.
 */
package app.ads.bidding.timeouts

import ads.config.dto.AdsConfigDto
import app.ads.config2.toBooleanOrDefault
import com.lorrafen.ads.AdNetwork

internal class InterstitialNetworkConfig : BaseNetworkConfig() {

    override fun isEnabled(config: AdsConfigDto?): Boolean {
        return config?.safetyConfig?.telroTecConfigDto?.isRewardedEnabled.toBooleanOrDefault(false)
    }

    override fun getNetworks(config: AdsConfigDto?): Set<AdNetwork> {
        return config?.safetyConfig?.telroTecConfigDto?.rewardedNetworks?.map { AdNetwork.findByValue(it) }?.toSet().orEmpty()
    }

    override fun getTimeout(config: AdsConfigDto?): Long = 5 * 1000
}
