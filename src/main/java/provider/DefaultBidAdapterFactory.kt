/*
 * Builds one adapter per injected provider, wrapping each provider in its matching adapter, and
 * exposes them together as a fixed list.
 */
package provider

import e.h.b.bidmachine.interstitial.BidMachineBidAdapter
import e.h.b.bidmachine.interstitial.BidMachineBidProvider
import app.bidding.BidAdapterFactory
import adapter.BidAdapterContract
import amazon.interstitial.AmazonBidAdapter
import amazon.interstitial.AmazonBidProvider
import app.ads.facebook.interstitial.FacebookBidAdapter
import app.ads.facebook.interstitial.FacebookBidProvider

/**
 * Default implementation of [BidAdapterFactory].
 */
internal class DefaultBidAdapterFactory(
    amazonBidProvider: AmazonBidProvider,
    bidMachineBidProvider: BidMachineBidProvider,
    facebookBidProvider: FacebookBidProvider
) : BidAdapterFactory {

    /**
     * The list is built once at construction in this order, so every read of adapters returns the
     * same three instances.
     */
    override val adapters: List<BidAdapterContract> = listOf(
        AmazonBidAdapter(amazonBidProvider),
        BidMachineBidAdapter(bidMachineBidProvider),
        FacebookBidAdapter(facebookBidProvider)
    )

}
