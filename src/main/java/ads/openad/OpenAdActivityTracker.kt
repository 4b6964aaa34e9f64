/*
 * Drives an ActivityStateFixer from a stream of integer ad states. The init block subscribes to
 * stateObservable and passes each value to onStateChanged. State 2 enables the fix, 3 cancels the
 * resume state, and 4, 6 or 7 disable it, while other values are ignored. Disabling also disposes
 * the subscription, so later states are not handled.
 */
package ads.openad

import e.h.b.n0.control.ActivityStateFixer
import app.openad.config.OpenAdModuleInfo
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import lifecycle.activity.ActivityTracker
import lifecycle.activity.tracking.ActivityQueries

internal abstract class OpenAdActivityTracker(
    activityTracker: ActivityQueries = ActivityTracker.queries,
    stateObservable: Observable<Int>
) : ActivityStateFixer(activityTracker, stateObservable = stateObservable, log = OpenAdModuleInfo) {

    private var subscription: Disposable? = null

    init {
        subscription = stateObservable
            .doOnNext {
                onStateChanged(this, it)
            }
            .subscribe()
    }

    override fun disableStateFix() {
        subscription?.dispose()
        // Nulling the field makes a repeated disableStateFix skip disposal but still call super.
        subscription = null

        super.disableStateFix()
    }

    companion object {
        private fun onStateChanged(tracker: OpenAdActivityTracker, state: Int) {
            when (state) {
                // SHOW_REQUESTED
                2 -> {
                    tracker.enableStateFix()
                }
                // PLAYING
                3 -> {
                    tracker.cancelResumeState()
                }
                // PLAYBACK_ERROR, CLOSED, DESTROYED
                4,
                6,
                7 -> {
                    tracker.disableStateFix()
                }
            }
        }
    }

}
