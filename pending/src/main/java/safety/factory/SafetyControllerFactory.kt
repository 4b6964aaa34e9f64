package safety.factory

import analytics.Analytics2
import analytics.consentinfo.ConsentInfoProvider
import app.ads.AdController
import com.lorrafen.ads.safety.SafetyControllerImpl
import lifecycle.activity.tracking.ActivityQueries
import com.lorrafen.lifecycle.session2.SessionManager
import safety.SafetyController
import safety.config.SafetyConfig
import safety.tracker.AdTrackerControllerImpl
import ad.safety.tracker.AdTrackerFactory

object SafetyControllerFactory {

    /**
     * Builds the tracker chain in dependency order: tracker factory, then tracker controller, then
     * the safety controller that owns both.
     */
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
        // The controller receives the initial config; later config changes are not passed here.
        val adTrackerController = AdTrackerControllerImpl(
            initialConfig,
            activityTracker,
            showingAdDataProviders,
            adTrackerFactory
        )
        // The same initial config reaches both the tracker controller and the safety controller.
        val params = SafetyControllerParams(initialConfig, adTrackerController)
        return SafetyControllerImpl(params)
    }
}
