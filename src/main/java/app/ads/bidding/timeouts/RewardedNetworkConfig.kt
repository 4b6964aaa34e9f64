/*
 * Fills the click-through-ignored settings from the isInterEnabled flag and the interNetworks list
 * of its config section. They are disabled with no networks when absent, and the show time is
 * fixed at 5,000 ms.
 */
package app.ads.bidding.timeouts

import ads.config.dto.AdsConfigDto
import app.ads.config2.toBooleanOrDefault
import com.lorrafen.ads.AdNetwork

internal class RewardedNetworkConfig : BaseUnityNetworkConfig() {

    override fun isEnabled(config: AdsConfigDto?): Boolean {
        return config?.safetyConfig?.clickThroughIgnoredConfigDto?.isInterEnabled.toBooleanOrDefault(false)
    }

    override fun getNetworks(config: AdsConfigDto?): Set<AdNetwork> {
        return config?.safetyConfig?.clickThroughIgnoredConfigDto?.interNetworks?.map { AdNetwork.findByValue(it) }?.toSet().orEmpty()
    }

    override fun getTimeout(config: AdsConfigDto?): Long = 5 * 1000
}
