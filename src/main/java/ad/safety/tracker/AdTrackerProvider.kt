/*
 * Builds trackers for an ad activity from its showing impressions, wrapper layout and config; an
 * empty result cancels wrapping.
 */
package ad.safety.tracker

import android.app.Activity
import app.ads.impression.ImpressionData
import safety.config.SafetyConfig
import com.lorrafen.ads.safety.adtracker.AdWrapFrameLayout

interface AdTrackerProvider {
    fun createTrackers(
        activity: Activity,
        impressions: List<ImpressionData>,
        layout: AdWrapFrameLayout,
        config: SafetyConfig
    ): Set<AdTracker>
}
