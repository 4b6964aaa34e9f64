/*
 * Specializes the base post-bid provider for rewarded ads by reading its config from the wrapper's
 * rewarded section, fetched anew on every access.
 */
package ads.bidmachine.postbid.rewarded

import bidmachine.BidMachineWrapper
import bidmachine.dalvavel.BidMachineDalvaVelProvider as BaseBidMachinePostBidProvider
import bidmachine.dalvavel.config.BidMachineDalvaVelConfig

internal class BidMachineDalvaVelProvider(
    private val bidMachineWrapper: BidMachineWrapper
) : BaseBidMachinePostBidProvider(bidMachineWrapper) {

    override val config: BidMachineDalvaVelConfig
        get() = bidMachineWrapper.config.dalvaVelRewardedConfig
}
