/*
 * Starts the HyBid SDK once, at construction, with an app ID read from the application manifest,
 * and reports readiness by asking HyBid directly. The init block calls initialize, which switches
 * HyBid to verbose logging when all app logging is enabled, then reads the ID. If the ID is
 * missing it stops early, leaving HyBid uninitialized. Otherwise it calls HyBid.initialize, and
 * the companion's callback logs whether that succeeded.
 */
package ads.pubnative

import android.app.Application
import android.content.Context
import com.lorrafen.ads.AdNetwork
import ads.manager.AdNetworkRegistry
import com.lorrafen.ads.logging.AppLog
import ads.pubnative.config.PubNativeConfig
import app.extensions.getMetaData
import net.pubnative.lite.sdk.HyBid
import net.pubnative.lite.sdk.utils.Logger
import java.util.logging.Level

internal class PubNativeWrapperImpl(
    initialConfig: PubNativeConfig,
    private val application: Application,
) :
    PubNativeWrapper {

    /**
     * Replacing the config only stores it; HyBid is not reinitialized.
     */
    override var config: PubNativeConfig = initialConfig
        set(value) {
            field = value
        }

    override val isInitialized: Boolean
        get() = HyBid.isInitialized()

    init {
        initialize(application)
    }

    private fun readAppId(context: Context): String {
        // A missing meta-data entry becomes an empty string, which is logged as severe and later
        // stops initialization.
        return context.getMetaData("com.lorrafen.HyBidId").orEmpty().also { appId ->
            if (appId.isEmpty()) {
                AppLog.logSevere(
                    "HyBid's appID not found.\n" +
                            "                    Please add this line to AndroidManifest:\n" +
                            "                    <meta-data android:name=\"com.lorrafen.HyBidId\" android:value=\"@string/your_hybid_id_res\" />"
                )
            }
        }
    }

    private fun initialize(context: Application) {
        AppLog.logFine("[PubNative] Initialization")
        if (AppLog.isLoggable(Level.ALL)) {
            HyBid.setLogLevel(Logger.Level.verbose)
        }
        val appToken = readAppId(context)

        if (appToken.isEmpty()) return
        if (AdNetworkRegistry.isAllowed(AdNetwork.PUBNATIVE)) {
            HyBid.setTestMode(true)
        }

        HyBid.initialize(appToken, context, ::logInitResult)
    }

    companion object {
        private fun logInitResult(success: Boolean) {
            if (success) {
                AppLog.logFine("[PubNative] Initialization complete")
            } else {
                AppLog.logWarning("[PubNative] initialization error")
            }
        }
    }
}
