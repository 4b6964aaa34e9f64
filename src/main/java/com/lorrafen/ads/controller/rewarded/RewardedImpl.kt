/*
 * Tracks one rewarded ad's lifecycle as an integer state, changed under a lock and published
 * through a BehaviorSubject. State 6 marks the reward, 7 the close and 8 destruction. showAd and
 * subclasses request moves through changeState. When a close arrives for an ad judged stuck,
 * changeState first emits 6 so the reward is still reported. setState records the impression time
 * and reward flag that isStuck reads, and onStateEvent forwards states to RewardedLogger.
 */
package com.lorrafen.ads.controller.rewarded

import android.app.Activity
import android.os.SystemClock
import androidx.annotation.Keep
import com.lorrafen.ads.AdNetwork
import e.h.b.n0.control.ShowState as FixEvent
import ads.crosspromo.AdShowController
import ads.crosspromo.AdStateNames as RewardedState
import ads.crosspromo.AbstractOpenAdController as RewardedStateFixer
import app.rewarded.events.RewardedLogger
import e.h.b.n0.h.placement.RewardedPlacement
import app.ads.impression.ImpressionData
import com.lorrafen.lifecycle.session2.SessionManager as SessionTracker
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.locks.ReentrantLock

internal abstract class RewardedImpl(
        val impressionData: ImpressionData,
        private val logger: RewardedLogger,
        private val sessionTracker: SessionTracker
) : AdShowController {

    override val adUnit: ImpressionData
        get() = impressionData

    /**
     * Holds the elapsedRealtime value from the last entry into state 3; isStuck measures elapsed
     * time from it.
     */
    internal var shownAtMillis: Long = 0L

    /**
     * Set when state 6 is entered and never cleared in this class. Once set, isStuck returns
     * false, so no second 6 is synthesized.
     */
    internal var rewardEarned = false

    private val tag: String = "[AD: ${impressionData.network}]"

    private val lock = ReentrantLock()

    private val stateSubject = BehaviorSubject.createDefault(0)

    @Volatile
    internal var state = 0

    protected lateinit var placement: String

    @Keep
    private val stateFix: RewardedStateFixer = object : RewardedStateFixer(stateObservable = stateSubject) {
        override fun applyState(event: Int) {
            val fixState = when {
                event == 1 && isLoaded() -> 4
                event == 2 && isLoaded() -> 3
                event == 3 && isReady() -> 7
                else -> return
            }

            RewardedPlacement.logWarning("$tag Fix event: ${FixEvent.toName(event)}")
            setState(fixState)
        }
    }

    init {
        stateSubject.doOnNext(::onStateEvent).subscribe()
    }

    private fun onStateEvent(state: Int?) {
        when (state) {
            3 -> logger.onImpression(placement)
            1 -> logger.onExpired()
            4 -> logger.onViewFailed(placement)
            6 -> logger.onFinished(placement)
            5 -> logger.onClick(placement)
            7 -> logger.onClosed(placement)
        }
    }

    override fun isReady(): Boolean = state == 2
            || state == 3
            || state == 5
            || state == 6

    override fun showAd(placement: String, activity: Activity): Boolean {
        this.placement = placement
        return changeState(2)
    }

    override fun observeState(): Observable<Int> = stateSubject

    override fun destroy() {
        lock.lock()
        if (state == 8) {
            RewardedPlacement.logWarning("$tag Already destroyed")
        } else {
            setState(8)
            stateSubject.onComplete()
        }
        lock.unlock()
    }

    protected open fun isLoaded(): Boolean = state == 2

    /**
     * Terminal states are 1, 4, 7 and 8. State 6 needs state 3 or later and 7 needs 2 or later, so
     * 6 to 7 is allowed. Returns true only if the requested state was set.
     */
    protected fun changeState(state: Int): Boolean {
        RewardedPlacement.logFine("$tag Attempt State Transition: ${RewardedState.toStateName(state)}")

        var changed = false

        lock.lock()
        when {
            this.state == state -> {
                // Do nothing
            }
            state == 8 -> {
                RewardedPlacement.logSevere("$tag Call destroy method directly")
            }
            this.state != 1 &&
                    this.state != 4 &&
                    this.state != 7 &&
                    this.state != 8 &&
                    when (state) {
                        1 -> this.state == 0
                        2 -> this.state == 0
                        3 -> this.state == 2
                        4 -> this.state >= 2
                        5 -> this.state >= 3
                        6 -> this.state >= 3
                        7 -> this.state >= 2
                        else -> true
                    } -> {

                changed = true

                // Example: shown at elapsed 1000 ms and closed at 14000 ms without a reward, 13000
                // is at least 12000, so 6 and then 7 are emitted. If closed at 10000 ms instead,
                // only 7 is emitted.
                if (state == 7 && isStuck()) {
                    // Emit the reward state before closing an ad that seems stuck
                    setState(6)
                    // this.state is already 6 here, so the log names the synthesized state.
                    RewardedPlacement.logWarning("$tag Fix event: ${RewardedState.toStateName(this.state)}")
                }

                setState(state)
            }
        }
        lock.unlock()

        return changed
    }

    /**
     * Requires four things: no reward yet, state 3 or 5, an active session tracker, and a network
     * other than ADMOB, ADMOB_DALVAVEL and FACEBOOK. At least 12 seconds must also have passed
     * since state 3.
     */
    internal fun isStuck(): Boolean =
            !rewardEarned
                    && (state == 3 || state == 5)
                    && sessionTracker.isActive()
                    && impressionData.network != AdNetwork.ADMOB
                    && impressionData.network != AdNetwork.ADMOB_DALVAVEL
                    && impressionData.network != AdNetwork.FACEBOOK
                    && SystemClock.elapsedRealtime() - shownAtMillis >= 12000L

    private fun setState(state: Int) {
        RewardedPlacement.logConfig("${tag} State update: ${RewardedState.toStateName(this.state)} -> ${RewardedState.toStateName(state)}")
        this.state = state

        // The impression time and reward flag are set before onNext, so subscribers and isStuck
        // see them.
        when (state) {
            3 -> shownAtMillis = SystemClock.elapsedRealtime()
            6 -> rewardEarned = true
        }

        stateSubject.onNext(state)
    }
}
