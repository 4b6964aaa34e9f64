package bidmachine.interstitial

import app.platform.ads.sdk.bidmachine.BidMachineWrapper
import bidmachine.dalvavel.BidMachineDalvaVelProvider
import bidmachine.dalvavel.config.BidMachineDalvaVelConfig
import app.platform.ads.sdk.config.DalvaVelConfig

class BidMachineProvider(private val wrapper: BidMachineWrapper) : BidMachineDalvaVelProvider(wrapper) {

    /**
     * Generic post-bid config is the interstitial-specific one, so both getters return the same
     * object.
     */
    override fun getDalvaVelConfig(): DalvaVelConfig {
        return getConfig()
    }
    /**
     * Read from the wrapper on each call rather than cached, so callers get whatever config the
     * wrapper currently holds.
     */
    override fun getConfig(): BidMachineDalvaVelConfig {
        return wrapper.config.interstitialConfig
    }
}
