package e.h.b.n0.h.rewarded

import adapter.BidAdapterContract
import amazon.rewarded.AmazonRewardedAdapter
import amazon.rewarded.AmazonRewardedProvider
import app.ads.facebook.rewarded.RewardedConfigFactory
import app.ads.facebook.rewarded.RewardedProvider
import app.bidding.BidAdapterFactory
import e.h.b.bidmachine.rewarded.BidMachineRewardedAdapter
import e.h.b.bidmachine.rewarded.BidMachineRewardedProvider

/**
 * [BidAdapterFactory] of the rewarded pre-bid: one adapter per network provider, in a fixed order
 * (Amazon, BidMachine, Facebook).
 */
internal class RewardedBidAdapterFactory(
    amazonBidProvider: AmazonRewardedProvider,
    bidMachineBidProvider: BidMachineRewardedProvider,
    facebookBidProvider: RewardedConfigFactory
) : BidAdapterFactory {

    override val adapters: List<BidAdapterContract> = listOf(
        AmazonRewardedAdapter(amazonBidProvider),
        BidMachineRewardedAdapter(bidMachineBidProvider),
        RewardedProvider(facebookBidProvider)
    )
}
