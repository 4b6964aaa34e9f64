/*
 * Tracks one interstitial ad's lifecycle as an integer state, changed under a lock and published
 * through a BehaviorSubject. show and subclasses request moves via changeState, which checks each
 * request against a transition table. destroy enters terminal state 7 and completes the stream.
 * onStateEvent forwards each emitted state to InterstitialAdEvents, and an InterstitialStateFixer
 * can force a state through setState when applyState gets event 1, 2 or 3.
 */
package com.lorrafen.ads.controller.interstitial

import android.app.Activity
import androidx.annotation.Keep
import e.h.b.n0.control.ShowState as FixEvent
import ads.interstitial.flow.Ad2 as Interstitial
import ads.interstitial.flow.InterstitialState
import ads.interstitial.flow.InterstitialBase as InterstitialStateFixer
import app.interstitial.events.InterstitialAdEvents
import app.interstitial.info.Logger2 as Logger
import app.ads.impression.ImpressionData
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.locks.ReentrantLock

internal abstract class InterstitialImpl(
        val impressionData: ImpressionData,
        private val logger: InterstitialAdEvents
) : Interstitial {

    private val tag: String = "[AD: ${impressionData.network}]"

    private val lock = ReentrantLock()

    /**
     * Seeded with 0, so each subscriber first receives the current state. observeState and
     * stateObservable both return this same subject.
     */
    private val stateSubject = BehaviorSubject.createDefault(0)

    /**
     * Volatile because isActive and isLoaded read it without taking the lock.
     */
    @Volatile
    internal var state = 0

    protected lateinit var placement: String

    @Keep
    private val stateFix: InterstitialStateFixer = object : InterstitialStateFixer(stateObservable = stateSubject) {
        override fun applyState(event: Int) {
            val fixState = when {
                event == 1 && isLoaded() -> 4
                event == 2 && isLoaded() -> 3
                event == 3 && isActive() -> 6
                else -> return
            }

            Logger.logWarning("$tag Fix event: ${FixEvent.toName(event)}")
            setState(fixState)
        }
    }

    init {
        stateSubject.doOnNext(::onStateEvent).subscribe()
    }

    /**
     * States 3 to 6 are reached after state 2, which show enters right after setting placement.
     */
    private fun onStateEvent(state: Int?) {
        when (state) {
            3 -> logger.onImpression(placement)
            1 -> logger.onExpired()
            4 -> logger.onViewFailed(placement)
            5 -> logger.onClicked(placement)
            6 -> logger.onClosed(placement)
        }
    }

    override fun getAnalytics(): ImpressionData = impressionData

    override fun isActive(): Boolean = state == 2
            || state == 3
            || state == 5

    override fun show(placement: String, activity: Activity): Boolean {
        this.placement = placement
        return changeState(2)
    }

    val stateObservable: Observable<Int>
        get() = stateSubject

    override fun observeState(): Observable<Int> = stateSubject

    override fun destroy() {
        lock.lock()
        // A second destroy only logs. After the first call, changeState refuses every request
        // because 7 is terminal.
        if (state == 7) {
            Logger.logWarning("$tag Already destroyed")
        } else {
            setState(7)
            stateSubject.onComplete()
        }
        lock.unlock()
    }

    override fun isLoaded(): Boolean = state == 2

    /**
     * Returns true only if the state moved; states 1, 4, 6 and 7 accept nothing. Example: 0 to 2,
     * 2 to 3 and 3 to 5 succeed, then 5 to 2 fails because 2 needs state 0.
     */
    protected fun changeState(state: Int): Boolean {
        Logger.logFine("$tag Attempt State Transition: ${InterstitialState.nameOf(state)}")

        var changed = false

        lock.lock()
        when {
            this.state == state -> {
                // Do nothing
            }
            state == 7 -> {
                Logger.logSevere("$tag Call destroy method directly")
            }
            this.state != 1 &&
                    this.state != 4 &&
                    this.state != 6 &&
                    this.state != 7 &&
                    when (state) {
                        1 -> this.state == 0
                        2 -> this.state == 0
                        3 -> this.state == 2
                        4 -> this.state >= 2
                        5 -> this.state >= 3
                        6 -> this.state >= 2
                        else -> true
                    } -> {

                changed = true

                setState(state)
            }
        }
        lock.unlock()

        return changed
    }

    /**
     * The field is written before onNext, so subscribers that call isActive or isLoaded see the
     * new state.
     */
    private fun setState(state: Int) {
        Logger.logConfig("$tag State update: ${InterstitialState.nameOf(this.state)} -> ${InterstitialState.nameOf(state)}")
        this.state = state
        stateSubject.onNext(state)
    }
}
