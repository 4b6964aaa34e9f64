/*
 * Repeats a fixed interval and calls the end callback and then the start callback at each boundary
 * on the main thread. It keeps its phase across stop and start by saving the time left in the
 * current interval.
 */
package e.h.e.battery.interval

import android.os.SystemClock
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.SerialDisposable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

internal class IntervalTimer(
    private val intervalMillis: Long,
    private var remainingDelayMillis: Long = intervalMillis,
    private val onIntervalStart: () -> Unit,
    private val onIntervalEnd: () -> Unit
) : Timer {

    private val running = AtomicBoolean(false)

    private var disposable = SerialDisposable()

    private var lastStartMillis = 0L

    fun start() {
        // The compareAndSet makes repeated start calls no-ops until stop is called.
        if (!running.compareAndSet(false, true)) {
            return
        }

        lastStartMillis = SystemClock.elapsedRealtime()
        //Send first one
        onIntervalStart.invoke()

        // The first tick comes after remainingDelayMillis, which is the leftover time from a
        // previous stop; after that it ticks every intervalMillis.
        Observable.interval(
            remainingDelayMillis,
            intervalMillis,
            TimeUnit.MILLISECONDS
        ).observeOn(
            AndroidSchedulers.mainThread()
        ).doOnNext {
            completeInterval()
        }.subscribe().also {
            disposable.set(it)
        }
    }

    fun completeInterval() {
        //Send end of previous one
        onIntervalEnd.invoke()
        //And start of new one
        onIntervalStart.invoke()
    }

    override fun stop() {
        if (!running.compareAndSet(true, false)) {
            return
        }
        // Setting the SerialDisposable disposes the running interval. Stopping does not fire
        // onIntervalEnd.
        disposable.set(null)
        val diff = SystemClock.elapsedRealtime() - lastStartMillis

        //If stop triggered in next interval
        if (diff >= remainingDelayMillis) {
            //Calculate remaining time in current interval
            remainingDelayMillis = intervalMillis - ((diff - remainingDelayMillis) % intervalMillis)
        } else {
            remainingDelayMillis -= diff
        }
    }
}
