package app.ads.bidding.timeouts

import app.ads.manager.config.dto.AdConfigDto
import app.ads.manager.safety.checks.closeclick.config.CloseClickIgnoredConfig
import ad.closeclick.config.CloseClickIgnoredConfigImpl
import com.lorrafen.ads.AdNetwork

/**
 * Builds a close-click-ignored config; subclasses supply the flag, the ignored networks and the
 * timeout.
 */
abstract class BaseAltNetworkConfig {

    /**
     * Each hook reads the config on its own, so a null config falls back to each subclass's
     * defaults.
     */
    fun createSettings(config: AdConfigDto?): CloseClickIgnoredConfig {
        return CloseClickIgnoredConfigImpl(
            isInterEnabled = isEnabled(config),
            interTimeout = getTimeout(config),
            ignoredNetworks = getNetworks(config)
        )
    }

    protected abstract fun isEnabled(config: AdConfigDto?): Boolean
    protected abstract fun getNetworks(config: AdConfigDto?): Set<AdNetwork>
    protected abstract fun getTimeout(config: AdConfigDto?): Long

}
