/*
 * Base post-bid provider for BidMachine ads. It fixes the network, reads the seller id and
 * initialization state from the wrapper on each access, and derives enablement from the config
 * that each subclass supplies.
 */
package bidmachine.dalvavel

import bidmachine.BidMachineWrapper
import bidmachine.dalvavel.config.BidMachineDalvaVelConfig
import app.sdk.ads.dalvavel.provider.DalvaVelProvider as PostBidProvider
import com.lorrafen.ads.AdNetwork

internal abstract class BidMachineDalvaVelProvider(
    private val bidMachineWrapper: BidMachineWrapper
) : PostBidProvider {
    override val adNetwork: AdNetwork = AdNetwork.BIDMACHINE_DALVAVEL
    val sellerId: String
        get() = bidMachineWrapper.sellerId

    override val isEnabled: Boolean
        get() = config.isEnabled

    override val isInitialized: Boolean
        get() = bidMachineWrapper.isInitialized

    abstract override val config: BidMachineDalvaVelConfig
}
