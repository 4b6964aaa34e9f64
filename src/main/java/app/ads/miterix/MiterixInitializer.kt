/*
 * Starts the Fyber marketplace SDK when constructed, using an app ID read from manifest meta-data,
 * and holds the current config. Construction triggers the init call, and the outcome arrives later
 * through a callback that only logs it. isInitialized asks the SDK directly, so it reflects the
 * SDK's own state rather than anything stored here.
 */
package app.ads.miterix

import android.app.Application
import android.content.Context
import android.text.TextUtils
import app.ads.miterix.config.DalvaVelResult
import app.extensions.AppUtils
import com.lorrafen.ads.logging.AppLog
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener

internal class MiterixInitializer(initialConfig: DalvaVelResult, application: Application) :
    MiterixWrapper {

    /**
     * Starts as the given config; being a var, it can be replaced later.
     */
    override var config: DalvaVelResult = initialConfig

    init {
        AppLog.logFine("[Miterix] Initialization")

        // A missing ID is logged in readAppId but is still passed on to the SDK.
        val appId = readAppId(application)
        // Skips a second initialize when the SDK already reports itself set up, for example after
        // another instance ran.
        if (!InneractiveAdManager.wasInitialized()) {
            InneractiveAdManager.initialize(application, appId) { status ->
                onInitStatus(status)
            }
        } else {
            AppLog.logFine("[Miterix] Already initialized")
        }
    }

    /**
     * Only logs; a failed status triggers no retry or state change.
     */
    private fun onInitStatus(status: OnFyberMarketplaceInitializedListener.FyberInitStatus?) {
        when (status) {
            OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY -> {
                AppLog.logFine("[Miterix] Initialization complete")
            }
            OnFyberMarketplaceInitializedListener.FyberInitStatus.INVALID_APP_ID -> {
                AppLog.logWarning("[Miterix] Initialization failed: invalid app ID")
            }
            else -> {
                AppLog.logWarning("[Miterix] Initialization failed: status - $status")
            }
        }
    }

    override val isInitialized: Boolean get() = InneractiveAdManager.wasInitialized()

    /**
     * Read Application tag and get SDK Id value
     */
    private fun readAppId(context: Context): String? {
        val appId = AppUtils.getMetaDataString(context, "com.lorrafen.MiterixId")

        if (TextUtils.isEmpty(appId)) {
            AppLog.logSevere(
                """Miterix's appID not found.
                   Please add this line to AndroidManifest:
                   <meta-data android:name="com.lorrafen.MiterixId" android:value="@string/your_miterix_id_res" />
                """
            )
        }

        return appId
    }
}
