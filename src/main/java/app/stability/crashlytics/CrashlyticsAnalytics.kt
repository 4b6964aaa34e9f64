/*
 * Writes each analytics event as formatted text into the Crashlytics custom log. A config flag
 * gates this, and setConfig replaces the flag.
 */
package app.stability.crashlytics

import analytics.events.Analytics2
import analytics.event.Event
import app.stability.crashlytics.config.CrashlyticsConfig
import app.stability.module.StabilityModule
import com.google.firebase.crashlytics.FirebaseCrashlytics

internal class CrashlyticsAnalytics : Analytics2 {

    private val logName: String = "crashlytics_log"

    /**
     * Starts at the default, so events are dropped until a config that enables logs arrives.
     */
    private var config: CrashlyticsConfig = CrashlyticsConfig.createDefault()
    private val crashlytics: FirebaseCrashlytics = FirebaseCrashlytics.getInstance()

    override fun consume(event: Event) {
        if (!config.isAnalyticsLogsEnabled) {
            // Disabled
            return
        }

        crashlytics.log(event.formatEvent())
    }

    fun setConfig(config: CrashlyticsConfig) {
        // Logs only when the new config differs by equals, so repeated identical configs produce
        // no message.
        if (this.config != config) {
            StabilityModule.logInfo("[Crashlytics] analytics logs ${if (config.isAnalyticsLogsEnabled) "enabled" else "disabled"}")
        }
        this.config = config
    }
}
