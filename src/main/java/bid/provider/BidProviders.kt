/*
 * Supplies a fixed set of banner bid adapters, each wrapping one injected provider. The list is
 * built once, when the object is constructed, and holds five adapters, in the same order as the
 * constructor parameters.
 */
package bid.provider

import adapter.BidAdapter
import ads.bidmachine.prebid.banner.BidMachineBannerLoader
import ads.bidmachine.prebid.banner.BidMachineBannerProvider
import ads.pubnative.banner.PubNativeBannerAdapter
import ads.pubnative.banner.PubNativeBannerProvider
import ads.smaato.prebid.banner.SmaatoBannerBidLoader
import ads.smaato.prebid.banner.SmaatoBannerPreBidProvider
import amazon.prebid.impl.AmazonPrebidProvider
import amazon.prebid.impl.BannerPrebidAdapter
import app.ads.facebook.banner.BannerConfigFactory
import app.ads.facebook.banner.BannerProvider
import app.bidding.BidAdapterFactory

internal class BidProviders(
    amazonBidProvider: AmazonPrebidProvider,

    bidMachineBidProvider: BidMachineBannerProvider,

    pubNativeBidProvider: PubNativeBannerProvider,

    smaatoBidProvider: SmaatoBannerPreBidProvider,

    facebookBidProvider: BannerConfigFactory

) : BidAdapterFactory {

    /**
     * Each adapter is given only its own provider, and the read-only list keeps this order for any
     * code that iterates over it.
     */
    override val adapters: List<BidAdapter<*>> = listOf(
        BannerPrebidAdapter(amazonBidProvider),

        BidMachineBannerLoader(bidMachineBidProvider),

        PubNativeBannerAdapter(pubNativeBidProvider),

        SmaatoBannerBidLoader(smaatoBidProvider),

        BannerProvider(facebookBidProvider),
    )
}
