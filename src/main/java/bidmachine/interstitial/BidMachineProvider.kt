/*
 * Supplies the interstitial-specific DalvaVel config from the wrapper on every access rather than
 * caching it, and also exposes that config as the base DalvaVelConfig.
 */
package bidmachine.interstitial

import bidmachine.BidMachineWrapper
import bidmachine.dalvavel.BidMachineDalvaVelProvider
import bidmachine.dalvavel.config.BidMachineDalvaVelConfig
import e.h.b.auction.DalvaVelConfig

internal class BidMachineProvider(private val wrapper: BidMachineWrapper) : BidMachineDalvaVelProvider(wrapper) {

    fun getDalvaVelConfig(): DalvaVelConfig {
        return config
    }
    override val config: BidMachineDalvaVelConfig get() {
        return wrapper.config.dalvaVelInterstitialConfig
    }
}
