package app.ads.bidding.timeouts

import app.ads.manager.config.dto.AdConfigDto
import app.ads.manager.config.mapper.toBooleanOrDefault
import com.lorrafen.ads.AdNetwork

/**
 * Reads the inter fields of the close-click config; disabled and with no networks when they are
 * missing.
 */
internal class AltNetworkConfig : BaseAltNetworkConfig() {

    override fun isEnabled(config: AdConfigDto?): Boolean {
        return config?.safety?.closeClickIgnoredConfig?.isInterEnabled.toBooleanOrDefault(false)
    }

    override fun getNetworks(config: AdConfigDto?): Set<AdNetwork> {
        return config?.safety?.closeClickIgnoredConfig?.interNetworks?.map { AdNetwork.a(it) }?.toSet().orEmpty()
    }

    /**
     * Fixed at 5 000 ms and never read from the config.
     */
    override fun getTimeout(config: AdConfigDto?): Long = 5 * 1000
}
