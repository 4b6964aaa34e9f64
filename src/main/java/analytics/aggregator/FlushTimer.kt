package analytics.aggregator

import analytics.logging.AnalyticsLog
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

/**
 * Timer that allow to set different time intervals and start/stop timer from different threads.
 */
class FlushTimer(private val listener: FlushListener) {

    private var timerDisposable: Disposable? = null
    /**
     * Stays 0 until startTimer sets it.
     */
    private var intervalSeconds = 0
    private var running = false

    /**
     * Current flush interval.
     */
    val interval: Int
        get() = intervalSeconds

    /**
     * Update interval. If timer already started it will be restarted.
     * @param intervalSeconds Interval to set in seconds.
     */
    @Synchronized
    fun updateInterval(intervalSeconds: Int) {
        // Only a running timer with a different interval is rescheduled. When stopped, the new
        // value is not stored.
        if (running && this.intervalSeconds != intervalSeconds) {
            AnalyticsLog.logFine("[Aggregator] Restarting timer with interval ${intervalSeconds}s")
            this.intervalSeconds = intervalSeconds
            timerDisposable!!.dispose() // Dispose current before instantiating new one.
            scheduleTimer()
        }
    }

    fun scheduleTimer() {
        running = true
        timerDisposable = Observable.interval(intervalSeconds.toLong(), TimeUnit.SECONDS, io.reactivex.schedulers.Schedulers.io())
                .doOnNext { listener.flush() }
                .subscribe()
    }

    /**
     * Start timer with specified interval.
     * @param intervalSeconds Interval to set in seconds.
     */
    @Synchronized
    fun startTimer(intervalSeconds: Int) {
        // A second start is a no-op and keeps the current interval even if a different one is
        // passed. Use updateInterval to change it.
        if (running) {
            return
        }

        AnalyticsLog.logFine("[Aggregator] Start timer with interval ${intervalSeconds}s")
        this.intervalSeconds = intervalSeconds
        scheduleTimer()
    }

    /**
     * Stops and dispose timer.
     */
    @Synchronized
    fun stopTimer() {
        AnalyticsLog.logFine("[Aggregator] Stop timer")
        // Clearing running lets the next startTimer schedule again.
        running = false
        timerDisposable?.dispose()
        timerDisposable = null
    }
}
