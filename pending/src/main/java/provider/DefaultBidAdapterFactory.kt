package provider

import app.core.ads.networks.bidmachine.bidding.prebid.BidMachineBidAdapter
import app.core.ads.networks.bidmachine.bidding.prebid.BidMachineBidProvider
import app.core.ads.bid.BidAdapterFactory
import adapter.BidAdapterContract
import app.core.ads.networks.amazon.bidding.prebid.AmazonBidAdapter
import app.core.ads.networks.amazon.bidding.prebid.AmazonBidProvider
import app.core.ads.networks.facebook.bidding.prebid.FacebookBidAdapter
import app.core.ads.networks.facebook.bidding.prebid.FacebookBidProvider

/**
 * Default implementation of [BidAdapterFactory].
 */
internal class DefaultBidAdapterFactory(
    amazonBidProvider: AmazonBidProvider,
    bidMachineBidProvider: BidMachineBidProvider,
    facebookBidProvider: FacebookBidProvider
) : BidAdapterFactory {

    /**
     * Built once per factory, in a fixed order: Amazon, BidMachine, Facebook. Each adapter wraps
     * the provider passed in for its network.
     */
    override val adapters: List<BidAdapterContract> = listOf(
        AmazonBidAdapter(amazonBidProvider),
        BidMachineBidAdapter(bidMachineBidProvider),
        FacebookBidAdapter(facebookBidProvider)
    )

}
