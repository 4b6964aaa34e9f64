package app.ads.bidding

import app.mobile.ads.bidding.BidAdapterFactory
import adapter.BidAdapterContract
import app.mobile.ads.sdk.amazon.prebid.provider.AmazonBidAdapter
import app.mobile.ads.sdk.amazon.prebid.provider.AmazonBidProvider
import app.mobile.ads.sdk.bidmachine.prebid.provider.BidMachineBidAdapter
import app.mobile.ads.sdk.bidmachine.prebid.provider.BidMachineBidProvider
import app.mobile.ads.sdk.facebook.prebid.provider.FacebookBidAdapter
import app.mobile.ads.sdk.facebook.prebid.provider.FacebookBidProvider

/**
 * Post bid providers registry
 */
class BidProviders(
    amazonBidProvider: AmazonBidProvider,
    bidMachineBidProvider: BidMachineBidProvider,
    facebookBidProvider: FacebookBidProvider,
) : BidAdapterFactory {

    /**
     * The adapters are created once, when the registry is built, and are exposed in a fixed order:
     * Amazon, then BidMachine, then Facebook. Any code that reads this list sees that order.
     */
    override val providers: List<BidAdapterContract> = listOf(
        AmazonBidAdapter(amazonBidProvider),
        BidMachineBidAdapter(bidMachineBidProvider),
        FacebookBidAdapter(facebookBidProvider)
    )
}
