package app.ads.bidding.timeouts

import app.ads.manager.config.dto.AdConfigDto
import app.ads.manager.safety.checks.clickthrough.config.ClickThroughIgnoredConfig
import ad.clickthrough.config.ClickThroughIgnoredConfigImpl
import com.lorrafen.ads.AdNetwork

/**
 * Builds a click-through-ignored config; subclasses supply the flag, the ignored networks and the
 * timeout.
 */
abstract class BaseUnityNetworkConfig {

    /**
     * Each hook reads the config on its own, so a null config falls back to each subclass's
     * defaults.
     */
    fun createSettings(config: AdConfigDto?): ClickThroughIgnoredConfig {
        return ClickThroughIgnoredConfigImpl(
            isInterEnabled = isEnabled(config),
            interTimeout = getTimeout(config),
            ignoredNetworks = getNetworks(config)
        )
    }

    protected abstract fun isEnabled(config: AdConfigDto?): Boolean
    protected abstract fun getNetworks(config: AdConfigDto?): Set<AdNetwork>
    protected abstract fun getTimeout(config: AdConfigDto?): Long

}
