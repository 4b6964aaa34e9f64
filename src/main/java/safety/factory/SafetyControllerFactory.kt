/*
 * Builds a SafetyController from its collaborators in a fixed order. The activity queries, session
 * manager, analytics and info provider go into an AdTrackerFactory. That factory, the initial
 * config, the activity queries and the ad controllers then go into an ActivityAdTracker. Finally
 * the config and tracker are bundled into SafetyControllerParams for SafetyControllerImpl. Each
 * call builds fresh instances and shares only the arguments passed in.
 */
package safety.factory

import analytics.events.Analytics2
import analytics.provider.ConsentInfoProvider
import app.ads.impression.AdController
import com.lorrafen.ads.safety.SafetyControllerImpl
import lifecycle.activity.tracking.ActivityQueries
import com.lorrafen.lifecycle.session2.SessionManager
import safety.SafetyController
import safety.config.SafetyConfig
import ad.safety.tracker.ActivityAdTracker
import ad.safety.tracker.AdTrackerFactory

object SafetyControllerFactory {

    fun createSafetyController(
        initialConfig: SafetyConfig,
        activityTracker: ActivityQueries,
        sessionTracker: SessionManager,
        showingAdDataProviders: List<AdController>,
        analytics: Analytics2,
        orientationInfoProvider: ConsentInfoProvider
    ): SafetyController {
        val adTrackerFactory = AdTrackerFactory(
            activityTracker,
            sessionTracker,
            analytics,
            orientationInfoProvider
        )
        val adTrackerController = ActivityAdTracker(
            initialConfig,
            activityTracker,
            showingAdDataProviders,
            adTrackerFactory
        )
        val params = SafetyControllerParams(initialConfig, adTrackerController)
        return SafetyControllerImpl(params)
    }
}
