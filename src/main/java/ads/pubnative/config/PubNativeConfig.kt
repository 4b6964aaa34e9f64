package ads.pubnative.config

import e.h.b.auction.AdConfig
import ads.manager.AdProvider
import ads.manager.AdType
import ads.pubnative.config2.PreBidSettings
import com.lorrafen.ads.AdNetwork

/**
 * Pubnative config that defines all remote parameters for each adtype
 */
internal interface PubNativeConfig : AdConfig {

    override val adNetwork: AdNetwork
        get() = AdNetwork.PUBNATIVE

    val providerConfig: PreBidSettings

    /**
     * Only PreBid banner can be enabled; mediator, dalvavel and all other ad types always report
     * false regardless of remote settings.
     */
    override fun canAuction(adType: AdType, adProvider: AdProvider): Boolean {
        return when (adProvider) {
            AdProvider.MEDIATOR, AdProvider.DALVAVEL -> {
                false
            }
            AdProvider.PREBID -> {
                when (adType) {
                    AdType.BANNER -> {
                        // Banner PreBid follows the remote PreBid settings flag.
                        providerConfig.isEnabled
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
