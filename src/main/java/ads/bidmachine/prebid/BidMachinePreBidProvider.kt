/*
 * Supplies the shared base for BidMachine pre-bid adapters. It fixes the network and display
 * names. It reads enablement from a config that each subclass provides and readiness from the
 * wrapper, both on every access.
 */
package ads.bidmachine.prebid

import android.content.Context
import com.lorrafen.ads.AdNetwork
import adapter.BaseBidAdapter
import bidmachine.BidMachineWrapper
import e.h.b.bidmachine.config.BidMachinePreBidConfig

/**
 * BidMachine specific implementation of [BaseBidAdapter].
 */
internal abstract class BidMachinePreBidProvider(
    private val bidMachineWrapper: BidMachineWrapper,
    val context: Context
) : BaseBidAdapter(
    context = context,
    adNetwork = AdNetwork.BIDMACHINE,
    adGroupName = "BidMachine PreBid",
    adUnitName = "BidMachine PreBid"
) {

    internal abstract val config: BidMachinePreBidConfig

    /**
     * Passed to PriceFloorCalculator by the banner loader when it builds bid keywords.
     */
    val idPrefix: String = "bm_pf"

    override val isEnabled: Boolean get() {
        return config.isEnabled
    }

    override val isInitialized: Boolean get() {
        return bidMachineWrapper.isInitialized
    }
}
