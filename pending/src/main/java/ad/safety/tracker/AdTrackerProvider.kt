package ad.safety.tracker

import android.app.Activity
import app.ads.impression.ImpressionData2
import safety.config.SafetyConfig
import com.lorrafen.ads.safety.adtracker.AdWrapFrameLayout

/**
 * Returning an empty set makes ActivityAdTracker leave the activity unwrapped.
 */
interface AdTrackerProvider {
    fun createTrackers(
        activity: Activity,
        impressions: List<ImpressionData2>,
        layout: AdWrapFrameLayout,
        config: SafetyConfig
    ): Set<AdTracker>
}
