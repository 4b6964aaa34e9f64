/*
 * Counts down once and then calls onComplete on the main thread, and it can be paused and resumed.
 * start schedules a single timer for the remaining milliseconds. stop cancels it and subtracts the
 * time that passed since the start. Atomic flags turn repeated starts or stops into no-ops, and
 * after completion both calls do nothing.
 */
package ads.timer

import android.os.SystemClock
import app.logging.BaseLogger
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.SerialDisposable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

internal class OneTimeTimer(
    private var remainingMillis: Long,
    private val log: BaseLogger,
    private val onComplete: () -> Unit
) : Timer {

    /**
     * Set on each start from the elapsed-realtime clock, and stop subtracts it from the current
     * reading.
     */
    private var startedAtMillis: Long = 0

    private val started = AtomicBoolean(false)
    private val completed = AtomicBoolean(false)

    /**
     * Holds the single pending timer, and setting a new one or null disposes the previous one.
     */
    private val disposables = SerialDisposable()

    private fun onTimerFired(timer: OneTimeTimer) {
        timer.complete()
    }

    private fun complete() {
        log.logFine("[OneTimeTimer] completed")
        // Clearing started and setting completed makes any later start or stop return at its
        // completed check.
        started.set(false)
        completed.set(true)
        onComplete.invoke()
    }

    override fun isFinished(): Boolean = completed.get()

    /** Starts timer with remaining delay */
    override fun start() {
        if (completed.get()) {
            log.logFine("[OneTimeTimer] start skipped, already completed")
            return
        }

        if (!started.compareAndSet(false, true)) {
            log.logFine("[OneTimeTimer] start skipped, already started")
            return
        }

        startedAtMillis = SystemClock.elapsedRealtime()
        log.logFine("[OneTimeTimer] started, ${remainingMillis}ms left")

        val timer = this
        disposables.set(
            Completable.timer(remainingMillis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete {
                    onTimerFired(timer)
                }
                .subscribe()
        )
    }

    /** Stops timer and saves remaining delay */
    override fun stop() {
        if (completed.get()) {
            log.logFine("[OneTimeTimer] stop skipped, already completed")
            return
        }

        if (!started.compareAndSet(true, false)) {
            log.logFine("[OneTimeTimer] stop skipped, already stopped")
            return
        }

        disposables.set(null)

        val elapsed = SystemClock.elapsedRealtime() - startedAtMillis
        // Example: with 5000ms left, a stop after 1200ms leaves 3800ms for the next start.
        remainingMillis -= elapsed
        log.logFine("[OneTimeTimer] stopped, ${elapsed}ms elapsed, ${remainingMillis}ms left")
    }
}
