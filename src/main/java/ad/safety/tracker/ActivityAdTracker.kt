/*
 * Wraps an ad activity's content views in an AdWrapFrameLayout with trackers when providers report
 * a last impression, and destroys those trackers when the activity reaches code 202. Two
 * activity-tracker subscriptions drive wrapActivity and unwrapActivity. Both share
 * wrappedActivity, so only one activity is wrapped at a time. Trackers get whichever config
 * setConfig last stored.
 */
package ad.safety.tracker

import android.app.Activity
import android.view.ViewGroup
import androidx.core.view.iterator
import app.ads.impression.AdController
import app.ads.impression.ImpressionData
import ads.manager.isAdActivity
import safety.config.SafetyConfig
import safety.module.SafetyModule
import lifecycle.activity.tracking.ActivityQueries
import com.lorrafen.ads.safety.adtracker.AdWrapFrameLayout

class ActivityAdTracker(
    initialConfig: SafetyConfig,
    activityTracker: ActivityQueries,
    private val showingAdDataProviders: List<AdController>,
    private val adTrackerFactory: AdTrackerProvider
) : AdTrackerController {

    /**
     * Null when nothing is wrapped; otherwise the activity's hashCode and its trackers, so the
     * Activity itself isn't held.
     */
    private var wrappedActivity: Pair<Int, Set<AdTracker>>? = null

    var config: SafetyConfig = initialConfig
        private set

    /**
     * Because distinctUntilChanged is keyed on isAdActivity, an ad activity at 101 is wrapped only
     * after a non-ad 102 event or as the first event. For example, ad 101, ad 101, non-ad 102, ad
     * 101 wraps on the first and last events.
     */
    init {
        // 101, 102 and 202 are the activity tracker's state codes
        activityTracker.asObservable()
            .filter { (state, activity) ->
                activity.isAdActivity() && state == 101 ||
                        !activity.isAdActivity() && state == 102
            }
            .distinctUntilChanged { (_, activity) -> activity.isAdActivity() }
            .filter { (_, activity) -> activity.isAdActivity() }
            .doOnNext { wrapActivity(it.second) }
            .subscribe()

        // Every ad-activity 202 event calls unwrapActivity; mismatched or repeated ones only log.
        activityTracker.asObservable()
            .filter { (state, activity) ->
                state == 202 && activity.isAdActivity()
            }
            .doOnNext { unwrapActivity(it.second) }
            .subscribe()
    }

    override fun setConfig(config: SafetyConfig) {
        this.config = config
    }

    /**
     * Only an activity whose hashCode matches the stored one destroys the trackers and clears the
     * state; other calls just log.
     */
    fun unwrapActivity(activity: Activity) {
        wrappedActivity?.let { (activityHash: Int, trackers: Set<AdTracker>) ->
            if (activityHash == activity.hashCode()) {
                trackers.forEach(AdTracker::destroy)
                wrappedActivity = null
                SafetyModule.logConfig("[AdTracker] activity $activity unwrapped")
            } else {
                SafetyModule.logFine("[AdTracker] activity $activity wasn't wrapped, skipped")
            }
        } ?: kotlin.run {
            SafetyModule.logFine("[AdTracker] no tracking in progress, skipped unwrap $activity")
        }
    }

    /**
     * Skips if anything is already wrapped. It needs at least one non-null lastImpression and at
     * least one created tracker, otherwise it returns without storing state.
     */
    fun wrapActivity(activity: Activity) {
        wrappedActivity?.let { (activityHash: Int, _) ->
            if (activityHash == activity.hashCode()) {
                SafetyModule.logFine("[AdTracker] Activity already wrapped, skipped")
            } else {
                SafetyModule.logWarning("[AdTracker] another tracker already in progress, skipped")
            }
        } ?: kotlin.run {
            val showingAdImpressions = mutableListOf<ImpressionData>()
            showingAdDataProviders.forEach { provider ->
                val impression = provider.lastImpression
                if (impression != null) {
                    showingAdImpressions += impression
                }
            }

            if (showingAdImpressions.isEmpty()) {
                SafetyModule.logWarning("[AdTracker] Can't track ad, ad not showing")
                return
            }

            val trackers = mutableSetOf<AdTracker>()

            try {
                val activityRoot = activity.findViewById<ViewGroup>(android.R.id.content)
                // An empty content root fails this check and lands in the catch below.
                check(activityRoot.childCount != 0) { "Root child has no children" }

                val layout = AdWrapFrameLayout(activityRoot.context)
                trackers += adTrackerFactory.createTrackers(
                    activity,
                    showingAdImpressions,
                    layout,
                    config
                )

                if (trackers.isEmpty()) {
                    SafetyModule.logConfig("[AdTracker] No trackers available, skip")
                    return
                }

                // Each child must be removed before layout.addView, because a view that has a
                // parent can't be added elsewhere. Root children A and B end up inside layout,
                // which becomes the root's only child.
                val iterator = activityRoot.iterator()
                while (iterator.hasNext()) {
                    val view = iterator.next()
                    iterator.remove()
                    layout.addView(view)
                }
                activityRoot.addView(layout)
                check(activityRoot.childCount == 1) { "Root child count is not 1" }

                wrappedActivity = activity.hashCode() to trackers
                SafetyModule.logConfig("[AdTracker] activity $activity wrapped")
            } catch (error: Throwable) {
                SafetyModule.logSevere("[AdTracker] Can't wrap ad activity $error")
                trackers.forEach(AdTracker::destroy)
            }
        }
    }
}
