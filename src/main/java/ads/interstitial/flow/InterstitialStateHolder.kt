package ads.interstitial.flow

import app.interstitial.info.Logger2
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * Holds the current [InterstitialState] value and updates it on ad events.
 */
internal class InterstitialStateHolder {

    /**
     * BehaviorSubject replays the latest value, so a new subscriber gets IDLE or the current state
     * at once.
     */
    private val stateSubject: BehaviorSubject<Int> = BehaviorSubject.createDefault(InterstitialState.IDLE)

    val state: Observable<Int>
        get() = stateSubject

    init {
        // Logs every value, including the initial IDLE, for as long as the holder exists.
        state.doOnNext {
            logStateChange(it)
        }.subscribe()
    }

    private fun logStateChange(state: Int) {
        Logger2.logInfo("[Callback] ${InterstitialState.nameOf(state)}")
    }

    /**
     * Maps the event code to a callback value and dispatches it to [state] observable.
     */
    fun dispatchEvent(event: Int) {
        // Unlisted event codes are ignored. Events 4 and 6 both map to 4.
        when (event) {
            0 -> {
                val currentState = stateSubject.value
                // Emits 1 only when the state isn't already 1, so a repeated event 0 sends no
                // duplicate.
                if (currentState == null || currentState != 1) {
                    stateSubject.onNext(1)
                }
            }
            3 -> {
                stateSubject.onNext(2)
            }
            4, 6 -> {
                stateSubject.onNext(4)
            }
            5 -> {
                stateSubject.onNext(3)
            }
            7 -> {
                stateSubject.onNext(0)
            }
        }
    }
}
