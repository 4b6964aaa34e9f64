/*
 * Links a stream of integer statuses to the inherited state-fix actions: a subscription taken at
 * construction passes each status to onStateChanged, which maps it to enableStateFix,
 * cancelResumeState or disableStateFix.
 */
package ads.crosspromo

import e.h.b.n0.control.ActivityStateFixer
import e.h.b.n0.h.placement.RewardedPlacement
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import lifecycle.activity.ActivityTracker
import lifecycle.activity.tracking.ActivityQueries

internal abstract class AbstractOpenAdController(
    activityTracker: ActivityQueries = ActivityTracker.queries,
    stateObservable: Observable<Int>
) : ActivityStateFixer(activityTracker, stateObservable = stateObservable, log = RewardedPlacement) {

    private var disposable: Disposable? = null

    init {
        disposable = stateObservable
            .doOnNext { onStateChanged(it) }
            .subscribe()
    }

    override fun disableStateFix() {
        // Disposing first means that once the fix is disabled, whether by a direct call or by
        // status 4, 7 or 8, later statuses are no longer handled here.
        disposable?.dispose()
        disposable = null
        super.disableStateFix()
    }

    private fun onStateChanged(status: Int?) {
        when (status) {
            // Status 2 enables the fix, 3 cancels a pending resume, and 4, 7 or 8 end it; any other value is
            // ignored.
            2 -> enableStateFix()
            3 -> cancelResumeState()
            4, 7, 8 -> disableStateFix()
        }
    }
}
