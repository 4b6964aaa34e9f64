package app.ads.bidding.timeouts

import app.ads.manager.config.dto.AdConfigDto
import app.ads.manager.config.mapper.toBooleanOrDefault
import com.lorrafen.ads.AdNetwork

/**
 * Reads the inter fields of the click-through config; disabled and with no networks when they are
 * missing.
 */
internal class RewardedNetworkConfig : BaseUnityNetworkConfig() {

    override fun isEnabled(config: AdConfigDto?): Boolean {
        return config?.safety?.clickThroughIgnoredConfig?.isInterEnabled.toBooleanOrDefault(false)
    }

    override fun getNetworks(config: AdConfigDto?): Set<AdNetwork> {
        return config?.safety?.clickThroughIgnoredConfig?.interNetworks?.map { AdNetwork.a(it) }?.toSet().orEmpty()
    }

    /**
     * Fixed at 5 000 ms and never read from the config.
     */
    override fun getTimeout(config: AdConfigDto?): Long = 5 * 1000
}
