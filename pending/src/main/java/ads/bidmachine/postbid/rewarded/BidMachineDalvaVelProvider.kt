package ads.bidmachine.postbid.rewarded

import com.sdk.ads.mediation.bidmachine.BidMachineWrapper
import com.sdk.ads.mediation.bidmachine.postbid.BaseBidMachinePostBidProvider
import bidmachine.postbid.config.BidMachineDalvaVelConfig

class BidMachineDalvaVelProvider(
    private val bidMachineWrapper: BidMachineWrapper
) : BaseBidMachinePostBidProvider(bidMachineWrapper) {

    /**
     * Read through a getter on every access, so the current rewarded post-bid config of the
     * wrapper is always returned.
     */
    override val dalvaVelConfig: BidMachineDalvaVelConfig
        get() = bidMachineWrapper.config.dalvaVelRewardedConfig
}
