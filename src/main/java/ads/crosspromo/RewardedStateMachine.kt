/*
 * Merges load and play status codes into one state stream held in a BehaviorSubject, which starts
 * at 0 and replays its latest value; each emitted state is logged by name. A setter stores its
 * code but passes it to applyStatus only while the other side is 8 or 0, and codes 1 and 2 emit
 * nothing.
 */
package ads.crosspromo

import e.h.b.n0.h.placement.RewardedPlacement
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

internal class RewardedStateMachine {

    private val state: BehaviorSubject<Int> = BehaviorSubject.createDefault(0)

    /**
     * Both sides start at 8, so the first code from either setter is applied.
     */
    private var loadStatus: Int = 8
    private var playStatus: Int = 8

    init {
        getState()
            .doOnNext { Companion.logCallback(it) }
            .subscribe()
    }

    fun getState(): Observable<Int> {
        return state
    }

    fun applyStatus(status: Int) {
        when (status) {
            0 -> {
                val isExpired = state.value == 1
                if (!isExpired) {
                    state.onNext(1)
                }
            }
            3 -> {
                state.onNext(2)
            }
            4, 7 -> {
                state.onNext(5)
            }
            5 -> {
                state.onNext(3)
            }
            6 -> {
                state.onNext(4)
            }
            8 -> {
                // Example: setLoadStatus(8) with playStatus 8 emits 0; with playStatus 0 it emits
                // 1, since either side at 0 forces state 1.
                val isLoadedOrPlaying = loadStatus != 0 && playStatus != 0
                if (isLoadedOrPlaying) {
                    state.onNext(0)
                } else {
                    state.onNext(1)
                }
            }
        }
    }

    fun setLoadStatus(status: Int) {
        loadStatus = status

        if (playStatus == 8 || playStatus == 0) {
            applyStatus(status)
        }
    }

    fun setPlayStatus(status: Int) {
        playStatus = status

        if (loadStatus == 8 || loadStatus == 0) {
            applyStatus(status)
        }
    }

    companion object {

        private fun logCallback(status: Int) {
            RewardedPlacement.logInfo("[Callback] ${AdStateNames.toStateName(status)}")
        }
    }
}
