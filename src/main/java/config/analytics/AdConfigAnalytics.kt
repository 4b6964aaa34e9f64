/*
 * Sends config analytics events to an Analytics2 instance, which defaults to the shared Analytics
 * instance. Each report builds a named event, adds fields, builds it and sends it. The two
 * load-failure and config-loaded events are decorated with common consent info first. The
 * load-time events measure the time since a start value read from SystemClock.elapsedRealtime().
 */
package config.analytics

import android.os.SystemClock
import analytics.events.Analytics
import analytics.events.Analytics2
import analytics.event.Event
import analytics.provider.ConsentInfoProvider
import analytics.timestep.TimeStep
import analytics.timestep.formatSteps

internal class AdConfigAnalytics(
    private val commonInfo: ConsentInfoProvider,
    private val analytics: Analytics2 = Analytics.getInstance()
) {

    /**
     * Failed to load or update a config.
     */
    fun reportLoadFailure(issue: String) {
        Event.SimpleEventBuilder("ad_config_load_failed")
            .apply {
                commonInfo.decorate(this)
                putString("issue", issue)
            }
            .build()
            .send(analytics)
    }

    /**
     * Fetched and stored a new config.
     */
    fun reportConfigLoaded(time: Long) {
        // The time argument must come from elapsedRealtime; a start at 10,000 ms and now at 12,300
        // ms gives 2,300 ms, which is formatted with STEP_05S.
        val currentTime = SystemClock.elapsedRealtime()
        Event.SimpleEventBuilder("ad_config_loaded")
            .apply {
                commonInfo.decorate(this)
                putString("time_05s", (currentTime - time).formatSteps(TimeStep.STEP_05S))
            }
            .build()
            .send(analytics)
    }

    /**
     * Fetched and stored a new Cross Promo config.
     */
    fun reportLanviTecConfigLoaded(time: Long) {
        val currentTime = SystemClock.elapsedRealtime()
        // Unlike the other two events, this one carries no consent info.
        Event.SimpleEventBuilder("ad_lanvitec_config_loaded")
            .apply {
                putString("time_05s", (currentTime - time).formatSteps(TimeStep.STEP_05S))
            }
            .build()
            .send(analytics)
    }

}
