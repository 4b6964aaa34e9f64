package ads.pubnative.config

import ads.config.AdConfig
import ads.manager.AdProvider
import ads.manager.AdType
import ads.pubnative.prebid.config.PreBidSettings
import com.lorrafen.ads.AdNetwork

/**
 * Pubnative config that defines all remote parameters for each adtype
 */
internal interface PubNativeConfig : AdConfig {

    override val name: AdNetwork
        get() = AdNetwork.PUBNATIVE

    val providerConfig: PreBidSettings

    /**
     * Only PreBid banner can be enabled; mediator, dalvavel and all other ad types always report
     * false regardless of remote settings.
     */
    override fun isAdTypeEnabled(adType: AdType, adProvider: AdProvider): Boolean {
        return when (adProvider) {
            AdProvider.MEDIATOR, AdProvider.DALVAVEL -> {
                false
            }
            AdProvider.PREBID -> {
                when (adType) {
                    AdType.BANNER -> {
                        // Banner PreBid follows the remote PreBid settings flag.
                        providerConfig.isEnabled()
                    }
                    AdType.INTERSTITIAL,
                    AdType.REWARDED,
                    AdType.NATIVE -> {
                        false
                    }
                }
            }
        }
    }
}
