package ads.mapper.prebid

import com.lorrafen.ads.AdNetwork
import ads.config.dto.AdsConfigDto
import ads.manager.AdProvider
import ads.manager.AdType
import ads.pubnative.config2.PreBidSettings
import ads.pubnative.config2.PreBidSettingsImpl
import app.ads.config2.isNetworkEnabled

internal abstract class PreBidBaseMapper(
    private val adType: AdType
) {

    /**
     * Checks if pre-bid service for provided [adType] is available.
     */
    private fun isPreBidEnabled(config: AdsConfigDto?, bidId: String): Boolean {
        // An empty bid id disables pre-bid regardless of the network settings, so the network
        // check is skipped.
        if (bidId.isEmpty()) {
            return false
        }
        return config.isNetworkEnabled(
            adType = adType,
            adProvider = AdProvider.PREBID,
            network = AdNetwork.PUBNATIVE
        )
    }

    /**
     * The bid id is kept in the settings even when pre-bid ends up disabled.
     */
    fun createSettings(config: AdsConfigDto?): PreBidSettings {
        val bidId = getBidId(config)
        return PreBidSettingsImpl(isPreBidEnabled(config, bidId), bidId)
    }

    /**
     * Returns the pre-bid id for the current [adType], or an empty string.
     */
    protected abstract fun getBidId(config: AdsConfigDto?): String
}
