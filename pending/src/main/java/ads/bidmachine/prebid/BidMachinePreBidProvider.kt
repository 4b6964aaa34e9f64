package ads.bidmachine.prebid

import android.content.Context
import com.lorrafen.ads.AdNetwork
import adapter.BaseBidAdapter
import com.sdk.ads.mediation.bidmachine.BidMachineWrapper
import com.sdk.ads.mediation.bidmachine.prebid.config.BidMachinePreBidConfig

/**
 * BidMachine specific implementation of [BaseBidAdapter].
 */
internal abstract class BidMachinePreBidProvider(
    private val bidMachineWrapper: BidMachineWrapper,
    val context: Context
) : BaseBidAdapter(
    context = context,
    adNetwork = AdNetwork.BIDMACHINE,
    prebidInitName = "BidMachine PreBid",
    dalvavelInitName = "BidMachine PreBid"
) {

    /**
     * Each ad-type subclass supplies its own pre-bid config; enablement follows it.
     */
    internal abstract val config: BidMachinePreBidConfig

    /**
     * Prefix passed to the price floor calculator when keywords are built for bids from this
     * provider.
     */
    val idPrefix: String = "bm_pf"

    override fun isEnabled(): Boolean {
        return config.isEnabled()
    }

    /**
     * Readiness depends on the shared wrapper, not on this adapter.
     */
    override fun isInitialized(): Boolean {
        return bidMachineWrapper.isInitialized()
    }
}
