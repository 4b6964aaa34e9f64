/*
 * Base for Smaato pre-bid mappers. The subclass supplies the ad space ID, and the built config is
 * enabled only when that ID is non-empty and the network check for this ad type with PREBID
 * passes.
 */
package app.ads.bidding.smaato

import ads.manager.AdProvider
import ads.manager.AdType
import ads.config.dto.AdsConfigDto
import app.ads.config2.isNetworkEnabled
import ads.smaato.prebid.config.SmaatoPreBidConfig
import ads.smaato.prebid.config.SmaatoPreBidConfigImpl
import com.lorrafen.ads.AdNetwork

internal abstract class SmaatoPreBidMapper(private val adType: AdType) {

    fun createConfig(config: AdsConfigDto?): SmaatoPreBidConfig {
        val bidToken = getBidToken(config)
        val isEnabled = isPreBidEnabled(config, bidToken)

        return SmaatoPreBidConfigImpl(
            isEnabled = isEnabled,
            adSpaceId = bidToken
        )
    }

    protected abstract fun getBidToken(config: AdsConfigDto?): String

    /**
     * Check if Smaato pre-bid is enabled.
     */
    private fun isPreBidEnabled(
        config: AdsConfigDto?,
        bidToken: String
    ): Boolean {
        // An empty ID returns early, so the network check is skipped.
        if (bidToken.isEmpty()) {
            return false
        }

        return config.isNetworkEnabled(adType, AdProvider.PREBID, AdNetwork.SMAATO)
    }
}
