/*
 * Starts the BidMachine SDK when its config is enabled, once at construction and again whenever a
 * different config is assigned. initialize registers the mediated networks from the current config
 * before calling the SDK initializer. onInitComplete runs at once if the SDK already reports
 * itself initialized, and otherwise from the SDK's completion callback.
 */
package bidmachine

import android.content.Context
import ads.manager.AdNetworkRegistry
import com.lorrafen.ads.logging.AppLog
import bidmachine.config.BidMachineConfig
import com.lorrafen.ads.AdNetwork
import io.bidmachine.BidMachine
import java.util.logging.Level

internal class BidMachineNetwork(
    initialConfig: BidMachineConfig,
    private val context: Context
) : BidMachineWrapper {

    override val sellerId: String = "33"

    override var config: BidMachineConfig = initialConfig
        set(value) {
            // Assigning a config equal to the current one does nothing, so initialization is not
            // re-run.
            if (field != value) {
                field = value
                initializeIfEnabled()
            }
        }

    override val isInitialized: Boolean
        get() = BidMachine.isInitialized()

    /**
     * Runs after the property initializers, so config already holds initialConfig here.
     */
    init {
        initializeIfEnabled()
    }

    fun initialize() {
        // Once the SDK is up, a later config change does not register networks again; only the
        // completion log runs.
        if (BidMachine.isInitialized()) {
            onInitComplete()
            return
        }

        AppLog.i("[BidMachine] Initialization")

        if (AppLog.isLoggable(Level.ALL)) {
            BidMachine.setLoggingEnabled(true)
        }

        if (AdNetworkRegistry.isAllowed(AdNetwork.BIDMACHINE)) {
            BidMachine.setTestMode(true)
        }

        BidMachineNetworkRegistrar.registerNetworks(context, config)

        BidMachine.initialize(context, sellerId) {
            onInitComplete()
        }
    }

    fun initializeIfEnabled() {
        if (config.isEnabled) {
            initialize()
        } else {
            AppLog.i("[BidMachine] Disabled via config")
        }
    }

    fun onInitComplete() {
        AppLog.i("[BidMachine] Initialization complete")
    }
}
