/*
 * Points the shared BidMachine pre-bid base at the wrapper's banner pre-bid config, read anew on
 * every access, so the banner loader works with banner-specific settings.
 */
package ads.bidmachine.prebid.banner

import android.content.Context
import bidmachine.BidMachineWrapper
import ads.bidmachine.prebid.BidMachinePreBidProvider
import e.h.b.bidmachine.config.BidMachinePreBidConfig

/**
 * BidMachine banner implementation of [BidMachinePreBidProvider].
 */
internal class BidMachineBannerProvider(
    context: Context,
    private val bidMachineWrapper: BidMachineWrapper
) : BidMachinePreBidProvider(bidMachineWrapper, context) {

    override val config: BidMachinePreBidConfig
        get() = bidMachineWrapper.config.preBidBannerConfig
}
