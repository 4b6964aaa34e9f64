/*
 * Gives the shared BidMachine provider base the interstitial pre-bid config, read from the wrapper
 * on every access so later changes there are seen.
 */
package e.h.b.bidmachine.interstitial

import android.content.Context

import ads.bidmachine.prebid.BidMachinePreBidProvider
import bidmachine.BidMachineWrapper
import e.h.b.bidmachine.config.BidMachinePreBidConfig

internal class BidMachineBidProvider(context: Context, private val bidMachineWrapper: BidMachineWrapper) :
    BidMachinePreBidProvider(bidMachineWrapper, context) {

    override val config: BidMachinePreBidConfig
        get() = bidMachineWrapper.config.preBidInterstitialConfig

}
