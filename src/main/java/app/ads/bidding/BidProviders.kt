/*
 * Wraps each of the three injected bid providers in its matching adapter and exposes the result to
 * BidAdapterFactory as one fixed list.
 */
package app.ads.bidding

import app.bidding.BidAdapterFactory
import adapter.BidAdapterContract
import amazon.rewarded.AmazonRewardedAdapter as AmazonBidAdapter
import amazon.rewarded.AmazonRewardedProvider as AmazonBidProvider
import e.h.b.bidmachine.rewarded.BidMachineRewardedAdapter as BidMachineBidAdapter
import e.h.b.bidmachine.rewarded.BidMachineRewardedProvider as BidMachineBidProvider
import app.ads.facebook.rewarded.RewardedProvider as FacebookBidAdapter
import app.ads.facebook.rewarded.RewardedConfigFactory as FacebookBidProvider

/**
 * Post bid providers registry
 */
internal class BidProviders(
    amazonBidProvider: AmazonBidProvider,
    bidMachineBidProvider: BidMachineBidProvider,
    facebookBidProvider: FacebookBidProvider,
) : BidAdapterFactory {

    /**
     * The list is built once at construction in Amazon, BidMachine, Facebook order, and code
     * iterating the adapters sees them in that order.
     */
    override val adapters: List<BidAdapterContract> = listOf(
        AmazonBidAdapter(amazonBidProvider),
        BidMachineBidAdapter(bidMachineBidProvider),
        FacebookBidAdapter(facebookBidProvider)
    )
}
