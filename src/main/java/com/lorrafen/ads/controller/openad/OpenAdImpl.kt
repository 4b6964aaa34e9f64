/*
 * Tracks one app-open ad's lifecycle as an integer state, changed under a lock and published
 * through a BehaviorSubject. A four-hour timer started at construction requests expiry state 1,
 * which succeeds only while the state is still 0. A successful show or destroy cancels that timer.
 * onStateEvent forwards states 1, 3, 4 and 6 to OpenAdShowEvents, and an OpenAdStateFixer can
 * force states through setState.
 */
package com.lorrafen.ads.controller.openad

import android.app.Activity
import androidx.annotation.Keep
import com.lorrafen.ads.AdNetwork
import e.h.b.n0.control.ShowState as FixEvent
import ads.openad.OpenAd
import ads.openad.OpenAdState
import ads.openad.OpenAdActivityTracker as OpenAdStateFixer
import ads.openad.events.OpenAdShowEvents
import app.openad.config.OpenAdModuleInfo
import app.ads.impression.ImpressionId
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock

internal abstract class OpenAdImpl(
    final override val adNetwork: AdNetwork,
    private val impressionId: ImpressionId,
    private val logger: OpenAdShowEvents
) : OpenAd {

    private val tag: String = "[AD: $adNetwork]"

    private val lock = ReentrantLock()

    private val stateSubject = BehaviorSubject.createDefault(0)

    @Volatile
    internal var state: Int = 0

    /**
     * Held so that show and destroy can cancel the expiry timer; set to null once disposed.
     */
    private var timerDisposable: Disposable? = null

    @Keep
    private val stateFix: OpenAdStateFixer =
        object : OpenAdStateFixer(stateObservable = stateSubject) {
            override fun applyState(event: Int) {
                val fixState = when {
                    event == 1 && isLoaded2() -> 4
                    event == 2 && isLoaded2() -> 3
                    event == 3 && isLoaded() -> 6
                    else -> return
                }

                OpenAdModuleInfo.logWarning("$tag Fix event: ${FixEvent.toName(event)}")
                setState(fixState)
            }
        }

    init {
        // Completable.timer runs on RxJava's computation scheduler, so onTimerExpired reaches
        // changeState off the caller's thread; the lock serializes it with show.
        timerDisposable = Completable.timer(4L, TimeUnit.HOURS).doOnComplete(::onTimerExpired).subscribe()
        stateSubject.doOnNext(::onStateEvent).subscribe()
    }

    /**
     * True for states 2, 3 and 5, unlike isLoaded2, which is true only for state 2.
     */
    override fun isLoaded(): Boolean =
        state == 2 || state == 3 || state == 5

    override val states: Observable<Int>
        get() = stateSubject

    /**
     * Once the state is 2, expiry can no longer apply because state 1 needs state 0, so the timer
     * is dropped.
     */
    override fun show(activity: Activity): Boolean = changeState(2).also {
        if (it) disposeTimer()
    }

    override fun destroy() {
        lock.lock()
        if (state == 7) {
            OpenAdModuleInfo.logWarning("$tag Already destroyed")
        } else {
            setState(7)
            stateSubject.onComplete()
            disposeTimer()
        }
        lock.unlock()
    }

    private fun onTimerExpired() {
        changeState(1)
    }

    private fun onStateEvent(state: Int?) {
        when (state) {
            3 -> logger.onImpression()
            4 -> logger.onViewFailed()
            1 -> logger.onExpired()
            6 -> logger.onClosed()
        }
    }

    private fun disposeTimer() {
        timerDisposable?.dispose()
        timerDisposable = null
    }

    private fun isLoaded2(): Boolean = state == 2

    /**
     * Returns true only if the state moved. States 1, 4, 6 and 7 accept nothing, and 7 must come
     * from destroy. Example: starting from 0, if the timer's changeState(1) succeeds, any later
     * show fails because 2 needs state 0.
     */
    protected fun changeState(state: Int): Boolean {
        OpenAdModuleInfo.logFine("$tag Attempt State Transition: ${OpenAdState.stateName(state)}")

        var changed = false

        lock.lock()
        when {
            this.state == state -> {
                // Do nothing
            }
            state == 7 -> {
                OpenAdModuleInfo.logSevere("$tag Call destroy method directly")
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
     * The field is written before onNext, so subscribers that read isLoaded see the new state.
     */
    private fun setState(state: Int) {
        OpenAdModuleInfo.logConfig("$tag State update: ${OpenAdState.stateName(this.state)} -> ${OpenAdState.stateName(state)}")
        this.state = state
        stateSubject.onNext(state)
    }
}
