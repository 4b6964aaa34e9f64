package ads.bidmachine.prebid.banner

import android.content.Context
import com.sdk.ads.mediation.bidmachine.BidMachineWrapper
import ads.bidmachine.prebid.BidMachinePreBidProvider
import com.sdk.ads.mediation.bidmachine.prebid.config.BidMachinePreBidConfig

/**
 * BidMachine banner implementation of [BidMachinePreBidProvider].
 */
internal class BidMachineBannerProvider(
    context: Context,
    private val bidMachineWrapper: BidMachineWrapper
) : BidMachinePreBidProvider(bidMachineWrapper, context) {

    /**
     * The banner config is read from the wrapper on every access rather than cached here.
     */
    override val config: BidMachinePreBidConfig
        get() = bidMachineWrapper.config.preBidBannerConfig
}
