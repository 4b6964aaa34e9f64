/*
 * Builds one per-format Amazon prebid result from a slot id supplied by the subclass. The result
 * is enabled only when that id is non-empty and the network switch for this format allows it.
 */
package app.ads.prebid.amazon

import ads.manager.AdProvider
import ads.manager.AdType
import ads.config.dto.AdsConfigDto
import app.ads.config2.isNetworkEnabled
import amazon.prebid.config.PrebidConfig
import amazon.prebid.config.AmazonPreBidConfigImpl
import com.lorrafen.ads.AdNetwork

abstract class AmazonPreBidMapperBase(
    private val adType: AdType
) {

    abstract fun loadBidId(adsConfig: AdsConfigDto?): String

    private fun isPreBidEnabled(adsConfig: AdsConfigDto?, bidId: String): Boolean {
        // An empty id returns false at once, without consulting isNetworkEnabled.
        return if (bidId.isEmpty()) false else adsConfig.isNetworkEnabled(
            adType = adType,
            adProvider = AdProvider.PREBID,
            network = AdNetwork.AMAZON
        )
    }

    fun toPreBidResult(adsConfig: AdsConfigDto?): PrebidConfig {
        val bidId = loadBidId(adsConfig)
        val isEnabled = isPreBidEnabled(adsConfig, bidId)
        // The slot id is stored even when the result is disabled.
        return AmazonPreBidConfigImpl(
            isEnabled = isEnabled,
            slotUuid = bidId
        )
    }
}
