/*
 * Sets up the Amazon ad SDK and serves per-slot cpm prices and extra bid params for auctions.
 * Construction and every config change that differs run initializeIfEnabled, which does nothing
 * more than log when the config is disabled. Otherwise it registers the SDK only if it is not yet
 * registered, gives the config to SlotPriceController, then starts that controller's price load in
 * the background. Readiness needs both the SDK registration and the finished price load.
 */
package app.ads.amazon

import android.content.Context
import app.ads.amazon.config.AmazonConfig
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.MRAIDPolicy
import com.lorrafen.ads.AdNetwork
import ads.manager.AdNetworkRegistry
import com.lorrafen.ads.logging.AppLog
import privacy.PrivacyStore
import java.util.logging.Level

class AmazonAdapter(
    initialConfig: AmazonConfig,
    private val context: Context
) : AmazonSlotPrices {

    private val slotPriceController = SlotPriceController(context)

    override var config: AmazonConfig = initialConfig
        set(value) {
            // Assigning a config equal to the current one does not re-run initialization, while
            // any different config does, which pushes its slot prices again.
            if (field != value) {
                field = value
                initializeIfEnabled()
            }
        }

    init {
        initializeIfEnabled()
    }

    override fun getSlotParams(): Map<String, String> =
      PrivacyStore.getUsPrivacyParams

    override fun getSlotPrice(slot: String): Float? =
        slotPriceController.getSlotPrice(slot)

    /**
     * Stays false after a failed price load, because the controller sets its flag only on success.
     */
    override val isInitialized: Boolean get() =
        AdRegistration.isInitialized() && slotPriceController.initialized

    private fun initialize() {
        // Because of this check, a later config with a new appKey does not register the SDK again
        // and only updates slot prices.
        if (!AdRegistration.isInitialized()) {
            AppLog.logFine("[Amazon] Initialization")
            AdRegistration.getInstance(config.appKey, context)
            AdRegistration.setMRAIDPolicy(MRAIDPolicy.MOPUB)
            if (AppLog.isLoggable(Level.ALL)) {
                AdRegistration.enableLogging(true)
            }
            // Test mode is on only when the registry allows AMAZON.
            AdRegistration.enableTesting(AdNetworkRegistry.isAllowed(AdNetwork.AMAZON))
        }

        // Must come before initialize so that config prices are queued for the merge that runs
        // when the load completes.
        slotPriceController.updateConfig(config)
        // Errors are logged and then swallowed, so the subscription always completes, and the
        // returned Disposable is not kept.
        slotPriceController.initialize()
            .doOnError { logInitError(it) }
            .onErrorComplete()
            .doOnComplete(::logInitComplete)
            .subscribe()
    }

    private fun initializeIfEnabled() {
        if (config.isEnabled) {
            initialize()
        } else {
            AppLog.logFine("[Amazon] Disabled via config")
        }
    }

    private fun logInitError(error: Throwable) {
        AppLog.logSevereError("Error on slot price controller initialization", error)
    }

    private fun logInitComplete() {
        AppLog.logFine("[Amazon] Initialization complete.")
    }
}
