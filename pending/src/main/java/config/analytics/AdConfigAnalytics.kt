package config.analytics

import android.os.SystemClock
import app.analytics.Analytics
import app.analytics.AnalyticsProvider
import analytics.event.Event
import app.analytics.info.ConsentInfoProvider
import app.analytics.time.TimeMeasure
import app.analytics.time.TimeStep

internal class AdConfigAnalytics(
    private val commonInfo: ConsentInfoProvider,
    private val analytics: Analytics = AnalyticsProvider.getInstance()
) {

    /**
     * Failed to load or update a config.
     */
    fun reportLoadFailure(issue: String) {
        // Attaches consent info so load failures can be grouped by consent state.
        Event.Builder("ad_config_load_failed")
            .apply {
                commonInfo.addConsentInfo(this)
                putString("issue", issue)
            }
            .build()
            .send(analytics)
    }

    /**
     * Fetched and stored a new config.
     */
    fun reportConfigLoaded(time: Long) {
        // Uses elapsedRealtime, so the start time passed in must come from the same clock or the
        // duration is meaningless.
        val currentTime = SystemClock.elapsedRealtime()
        Event.Builder("ad_config_loaded")
            .apply {
                commonInfo.addConsentInfo(this)
                // Duration is bucketed into 0.5 second steps rather than sent as a raw value.
                putString("time_05s", TimeMeasure.measure(time, currentTime, TimeStep.STEP_05S))
            }
            .build()
            .send(analytics)
    }

    /**
     * Fetched and stored a new Cross Promo config.
     */
    fun reportLanviTecConfigLoaded(time: Long) {
        val currentTime = SystemClock.elapsedRealtime()
        Event.Builder("ad_lanvitec_config_loaded")
            .apply {
                // Unlike the other events, this one carries no consent info.
                putString("time_05s", TimeMeasure.measure(time, currentTime, TimeStep.STEP_05S))
            }
            .build()
            .send(analytics)
    }

}
