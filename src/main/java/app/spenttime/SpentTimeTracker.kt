/*
 * Counts seconds spent in the app and fires 30- and 60-minute milestones. Session states 101 and
 * 103 start a one-second timer that adds one to settings.spentTime, and any other state stops it.
 * Milestones are driven separately by the values that settings.observeTicks emits.
 */
package app.spenttime

import com.lorrafen.lifecycle.session2.SessionManager

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 * Track spent time in app.
 */
class SpentTimeTracker(
    sessionTracker: SessionManager,
    private val settings: SpentTimeSettings,
    private val listener: SpentTimeListener
) {

    private var timerSubscription: Disposable? = null

    init {
        sessionTracker.sessionObservable()
            .switchMap { it.asObservable() }
            .map {
                // States are reduced to active or inactive, and repeats are dropped. This keeps a
                // 103 that follows a 101 from starting a second timer.
                when (it) {
                    101,
                    103 -> true
                    else -> false
                }
            }
            .distinctUntilChanged()
            .doOnNext { isActive ->
                if (isActive) {
                    startTimer()
                } else {
                    stopTimer()
                }
            }
            .subscribe()

        // The first emitted value is skipped, so only later values reach onTick, which runs on the
        // computation scheduler.
        settings.observeTicks()
            .observeOn(Schedulers.computation())
            .skip(1)
            .doOnNext(::onTick)
            .subscribe()
    }

    // Spent time grows by one every second, so 1800 is 30 minutes and 3600 is 60 minutes.
    private fun onTick(tick: Long) {
        // A value of 3600 passes both checks and fires both callbacks, while 1800 or 5400 fires
        // only the 30-minute one.
        if (tick % 1800L == 0L) {
            listener.onSpent30Mins()
        }

        if (tick % 3600L == 0L) {
            listener.onSpent60Mins()
        }
    }

    private fun incrementTicks(tick: Long) {
        settings.spentTime = settings.spentTime + 1
    }

    private fun startTimer() {
        timerSubscription = Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.computation())
            .doOnNext(::incrementTicks)
            .subscribe()
    }

    private fun stopTimer() {
        timerSubscription?.dispose()
        timerSubscription = null
    }

}
