/*
 * Ties the state fix of ActivityStateFixer to interstitial state codes. At construction it
 * subscribes to the given state stream. Each state is then handled in turn: a show request enables
 * the fix, playback cancels the resume state, and a playback error, close or destroy disables the
 * fix. Disabling also disposes the subscription, so any states that come after it are ignored.
 */
package ads.interstitial.flow

import e.h.b.n0.control.ActivityStateFixer
import app.interstitial.info.Logger2
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import lifecycle.activity.ActivityTracker
import lifecycle.activity.tracking.ActivityQueries

/**
 * Base class for Interstitial flow implementations.
 */
internal abstract class InterstitialBase(
    activityTracker: ActivityQueries = ActivityTracker.queries,
    stateObservable: Observable<Int>
) : ActivityStateFixer(activityTracker, stateObservable = stateObservable, log = Logger2) {

    private var disposable: Disposable? = null

    init {
        disposable = stateObservable.doOnNext {
            onStateChanged(it)
        }.subscribe()
    }

    private fun onStateChanged(state: Int?) {
        // The other codes, such as IDLE, EXPIRED and CLICKED, fall through and change nothing.
        when (state) {
            InterstitialState.SHOW_REQUESTED -> {
                enableStateFix()
            }
            InterstitialState.PLAYING -> {
                cancelResumeState()
            }
            InterstitialState.PLAYBACK_ERROR,
            InterstitialState.CLOSED,
            InterstitialState.DESTROYED -> {
                disableStateFix()
            }
        }
    }

    override fun disableStateFix() {
        disposable?.dispose()
        disposable = null
        super.disableStateFix()
    }
}
