/*
 * Builds the banner pre-bid adapter list once, at construction, wrapping each injected provider in
 * the adapter class that takes it.
 */
package adapter.composite

import adapter.BidAdapterContract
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

/**
 * [BidAdapterFactory] of the banner pre-bid: one adapter per network provider, in a fixed order
 * (Amazon, BidMachine, PubNative, Smaato, Facebook).
 */
internal class CompositeBidAdapterFactory(
    amazonProvider: AmazonPrebidProvider,
    bidMachineProvider: BidMachineBannerProvider,
    pubNativeProvider: PubNativeBannerProvider,
    smaatoProvider: SmaatoBannerPreBidProvider,
    facebookProvider: BannerConfigFactory
) : BidAdapterFactory {

    /**
     * Every read of adapters returns this same list in this order; adding a network means a new
     * constructor provider and a new entry here.
     */
    override val adapters: List<BidAdapterContract> = listOf(
        BannerPrebidAdapter(amazonProvider),
        BidMachineBannerLoader(bidMachineProvider),
        PubNativeBannerAdapter(pubNativeProvider),
        SmaatoBannerBidLoader(smaatoProvider),
        BannerProvider(facebookProvider)
    )
}
