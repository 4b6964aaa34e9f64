package ads.timer

import ads.banner2.AdLog
import android.os.SystemClock
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.SerialDisposable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Timer that repeats [onTick] action every interval
 */
internal class RepeatingTimer(
    private val tag: String,
    private val intervalMillis: Long,
    private val onTick: () -> Unit
) : Timer {

    private val started = AtomicBoolean(false)

    /**
     * Starts at zero, so the first start() ticks immediately, then every intervalMillis.
     */
    private var remainingMillis: Long = 0
    private var startedAtMillis: Long = 0
    private var finished: Boolean = false

    private val disposables = SerialDisposable()

    private fun onTickEvent(timer: RepeatingTimer, i: Long) {
        timer.emitTick()
    }

    private fun emitTick() {
        AdLog.logFine("$tag tick")
        onTick.invoke()
    }

    override fun isFinished(): Boolean = finished

    /**
     * Starts timer taking into account the remaining delay
     * */
    override fun start() {
        // Prevents a second start from running two interval streams at once.
        if (!started.compareAndSet(false, true)) {
            AdLog.logFine("$tag start skipped, already started")
            return
        }

        startedAtMillis = SystemClock.elapsedRealtime()
        AdLog.logFine("$tag started, ${remainingMillis}ms left")

        val timer = this
        disposables.set(
            Observable
                .interval(remainingMillis, intervalMillis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    onTickEvent(timer, it)
                }
                .subscribe()
        )
    }

    /**
     * Stops timer and saves remaining delay in order to support timer resume
     * */
    override fun stop() {
        if (!started.compareAndSet(true, false)) {
            AdLog.logFine("$tag stop skipped, already stopped")
            return
        }

        // Cancels further ticks before the remaining delay is computed.
        disposables.set(null)

        val elapsed = SystemClock.elapsedRealtime() - startedAtMillis

        // With intervalMillis 1000 and remainingMillis 0, elapsed 2500 keeps 500ms. With
        // remainingMillis 300, elapsed 200 keeps 100ms. An exact multiple of the interval keeps a
        // full 1000ms.
        remainingMillis = when {
            // At least one tick has fired: keep the time left until the next tick
            elapsed >= remainingMillis ->
                intervalMillis - (elapsed - remainingMillis) % intervalMillis

            // No tick has fired yet: keep the rest of the initial delay
            else -> remainingMillis - elapsed
        }

        AdLog.logFine("$tag stopped, ${elapsed}ms elapsed, ${remainingMillis}ms left")
    }
}
