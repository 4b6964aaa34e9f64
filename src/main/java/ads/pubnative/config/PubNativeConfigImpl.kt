/*
 * Holds the PreBid settings that PubNativeConfig's canAuction checks to enable PreBid banner
 * auctions.
 */
package ads.pubnative.config

import ads.pubnative.config2.PreBidSettings

internal data class PubNativeConfigImpl(
    private val preBidBannerConfig: PreBidSettings
) :
    PubNativeConfig {

    override val providerConfig: PreBidSettings
        get() = preBidBannerConfig
}
