/*
 * Template for click-through-ignored settings. createSettings passes one config to the three
 * subclass hooks and wraps the enabled flag, the show time in milliseconds and the network set in
 * ClickThroughIgnoredConfigImpl. Subclasses differ only in which fields they read.
 */
package app.ads.bidding.timeouts

import ads.config.dto.AdsConfigDto
import ad.clickthrough.config.ClickThroughIgnoredConfig
import ad.clickthrough.config.ClickThroughIgnoredConfigImpl
import com.lorrafen.ads.AdNetwork

abstract class BaseUnityNetworkConfig {

    fun createSettings(config: AdsConfigDto?): ClickThroughIgnoredConfig {
        return ClickThroughIgnoredConfigImpl(
            isEnabled = isEnabled(config),
            timeShowMillis = getTimeout(config),
            networks = getNetworks(config)
        )
    }

    protected abstract fun isEnabled(config: AdsConfigDto?): Boolean
    protected abstract fun getNetworks(config: AdsConfigDto?): Set<AdNetwork>
    protected abstract fun getTimeout(config: AdsConfigDto?): Long

}
