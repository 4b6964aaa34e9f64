/*
 * Initializes the Smaato SDK once, during construction, with a publisher id from the app's
 * manifest metadata, and holds the SmaatoConfig that providers read. If no id is found, a severe
 * log is written and the SDK stays uninitialized.
 */
package ads.smaato

import android.app.Application
import android.content.Context
import com.lorrafen.ads.logging.AppLog
import ads.smaato.config.SmaatoConfig
import app.extensions.getMetaDataString
import com.smaato.sdk.core.Config
import com.smaato.sdk.core.SmaatoSdk
import com.smaato.sdk.core.log.LogLevel

internal class SmaatoWrapperImpl(
    initialConfig: SmaatoConfig,
    application: Application
) : SmaatoWrapper {

    /**
     * Mutable so a newer config can replace the initial one; the dalvavel provider reads it on
     * every access.
     */
    override var config: SmaatoConfig = initialConfig

    /**
     * Only the constructor sets it, and dalvavel providers report it as their own readiness.
     */
    override var isInitialized: Boolean = false
        private set

    init {
        with(AppLog) {
            logFine("[Smaato] Initialization")

            val publisherId = readPublisherId(application)
            if (publisherId.isNotEmpty()) {
                // SDK logging is switched off and traffic is limited to HTTPS.
                val sdkConfig = Config.builder()
                    .enableLogging(false)
                    .setLogLevel(LogLevel.DEBUG)
                    .setHttpsOnly(true)
                    .build()

                SmaatoSdk.init(application, sdkConfig, publisherId)
                // Set after init returns, so an exception from init leaves it false.
                isInitialized = true
                logFine("[Smaato] Initialization complete")
            }
        }
    }

    private fun readPublisherId(context: Context): String {
        // A null metadata value becomes empty, so an absent id and an empty id both skip
        // initialization.
        return context.getMetaDataString("smaato.sdk.publisher_id").orEmpty().also {
            if (it.isEmpty()) {
                AppLog.logSevere("""Smaato's PublisherId not found.
                    Please check your AndroidManifest: <meta-data android:name="smaato.sdk.publisher_id"...""")
            }
        }
    }
}
