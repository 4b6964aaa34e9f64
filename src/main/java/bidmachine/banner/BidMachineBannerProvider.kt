/*
 * Gives the shared BidMachine post-bid provider its banner-specific config, read from the
 * wrapper's config on every access.
 */
package bidmachine.banner

import bidmachine.BidMachineWrapper
import bidmachine.dalvavel.BidMachineDalvaVelProvider
import bidmachine.dalvavel.config.BidMachineDalvaVelConfig

internal class BidMachineBannerProvider(
    private val bidMachineWrapper: BidMachineWrapper
) : BidMachineDalvaVelProvider(bidMachineWrapper) {

    override val config: BidMachineDalvaVelConfig
        get() = bidMachineWrapper.config.dalvaVelBannerConfig
}
