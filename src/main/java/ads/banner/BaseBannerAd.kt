/*
 * Keeps a banner's BannerState under a lock and mirrors it into a BehaviorSubject. Subclasses
 * drive it through transitionTo, and callers watch it through getState. The constructor's
 * subscription reports an impression on each entry into SHOWING and a click on each entry into
 * CLICKED. Only destroy reaches DESTROYED, and it also completes the stream.
 */
package ads.banner

import app.ads.impression.ImpressionData
import ads.banner2.AdLog
import ads.banner.logging.BannerTrackingListener
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.Observable
import java.util.concurrent.locks.ReentrantLock

abstract class BaseBannerAd(
    override val impressionData: ImpressionData,
    val logger: BannerTrackingListener
) : BannerAd {
    private val tag: String = "[AD: " + impressionData.tag() + "]"

    /**
     * Volatile so isShowing can read it without the lock; it is written only in updateState while
     * the lock is held.
     */
    @Volatile
    protected var state: Int = BannerState.IDLE
    /**
     * Starts holding IDLE, so each new subscriber first receives the current state.
     */
    private val stateSubject = BehaviorSubject.createDefault(state)
    private val stateStream = stateSubject
    private val lock: ReentrantLock = ReentrantLock()

    init {
        stateStream.doOnNext { newState ->
            when (newState) {
                BannerState.SHOWING -> logger.onImpression()
                BannerState.CLICKED -> logger.onClick()
            }
        }.subscribe()
    }

    override val isShowing: Boolean
        get() = state == BannerState.SHOWING || state == BannerState.CLICKED

    override fun getState(): Observable<Int> = stateStream

    /**
     * A second call only logs a warning; the first emits DESTROYED, then completes the stream for
     * every subscriber.
     */
    override fun destroy() {
        lock.lock()
        if (state == BannerState.DESTROYED) {
            AdLog.w("$tag Already destroyed")
        } else {
            updateState(BannerState.DESTROYED)
            stateSubject.onComplete()
        }
        lock.unlock()
    }

    /**
     * Returns true only when the state changed. Traced: IDLE→SHOWING and SHOWING→CLICKED succeed.
     * CLICKED→SHOWING, IDLE→CLICKED, repeating the current state and any move out of DESTROYED
     * return false. A move back to IDLE is not blocked, so a later SHOWING reports another
     * impression.
     */
    protected fun transitionTo(newState: Int): Boolean {
        var result = false
        AdLog.d("$tag Attempt State Transition: ${BannerState.stateName(newState)}")
        lock.lock()
        try {
            if (state != newState) {
                when {
                    newState == BannerState.DESTROYED -> AdLog.e("$tag Call destroy method directly")
                    state == BannerState.DESTROYED -> {
                        result = false
                    }
                    newState == BannerState.SHOWING && state >= BannerState.SHOWING ->
                        result = false
                    // A click is only accepted once the banner has been shown
                    newState == BannerState.CLICKED && state < BannerState.SHOWING ->
                        result = false
                    else -> {
                        updateState(newState)
                        result = true
                    }
                }
            }
        } finally {
            lock.unlock()
        }
        return result
    }

    private fun updateState(newState: Int) {
        AdLog.i("$tag State update: ${BannerState.stateName(state)}->${BannerState.stateName(newState)}")
        state = newState
        stateSubject.onNext(newState)
    }
}
