/*
 * Fills the close-click-ignored settings from the isInterEnabled flag and the interNetworks list.
 * They default to disabled with no networks, and the show time is fixed at 5,000 ms.
 */
package app.ads.bidding.timeouts

import ads.config.dto.AdsConfigDto
import app.ads.config2.toBooleanOrDefault
import com.lorrafen.ads.AdNetwork

internal class AltNetworkConfig : BaseAltNetworkConfig() {

    override fun isEnabled(config: AdsConfigDto?): Boolean {
        return config?.safetyConfig?.closeClickIgnoredConfigDto?.isInterEnabled.toBooleanOrDefault(false)
    }

    override fun getNetworks(config: AdsConfigDto?): Set<AdNetwork> {
        // Values mapping to the same network collapse into one set entry.
        return config?.safetyConfig?.closeClickIgnoredConfigDto?.interNetworks?.map { AdNetwork.findByValue(it) }?.toSet().orEmpty()
    }

    override fun getTimeout(config: AdsConfigDto?): Long = 5 * 1000
}
