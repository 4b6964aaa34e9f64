/*
 * Configures the AdColony SDK once, as soon as a config with isEnabled set is seen, either at
 * construction or through a later config assignment.
 */
package e.h.b.sdk.adcolony

import android.app.Application
import com.adcolony.sdk.AdColony
import com.lorrafen.ads.logging.AppLog
import e.h.b.sdk.AdSdk
import e.h.b.sdk.adcolony.config.AdColonyConfig

/**
 * AdColony implementation of [AdSdk].
 */
internal class AdColonySdk(
    initialConfig: AdColonyConfig,
    private val application: Application
) : AdSdk<AdColonyConfig> {

    override var isInitialized: Boolean = false
        private set

    /**
     * After a successful initialization, assignments are ignored; before it, each one is stored
     * and retried, so a disabled initial config followed by an enabled one configures AdColony at
     * that point.
     */
    override var config: AdColonyConfig = initialConfig
        set(value) {
            if (!isInitialized) {
                field = value
                AppLog.logFine("[AdColony] Config updated: $field")
                initialize(application, value)
            }
        }

    init {
        initialize(application, initialConfig)
    }

    /**
     * When the config is disabled, this does nothing and isInitialized stays false.
     */
    private fun initialize(application: Application, config: AdColonyConfig) {
        if (config.isEnabled) {
            AdColony.configure(application, config.appId, config.interstitialZoneId, config.rewardedZoneId)
            AppLog.logFine("[AdColony] SDK is initialized with $config")
            isInitialized = true
        }
    }
}
