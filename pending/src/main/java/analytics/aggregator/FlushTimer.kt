package analytics.aggregator

import analytics.logging.AnalyticsLog
import g.b.a0.b_2
import g.b.o_2
import java.util.concurrent.TimeUnit

/**
 * Timer that allow to set different time intervals and start/stop timer from different threads.
 */
class FlushTimer(private val listener: FlushListener) {

    private var timerDisposable: b_2? = null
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
            AnalyticsLog.instance.logFine("[Aggregator] Restarting timer with interval ${intervalSeconds}s")
            this.intervalSeconds = intervalSeconds
            timerDisposable!!.dispose() // Dispose current before instantiating new one.
            scheduleTimer()
        }
    }

    fun scheduleTimer() {
        running = true
        timerDisposable = o_2.a0(intervalSeconds.toLong(), TimeUnit.SECONDS, g.b.j0.a_2.b())
                .E { listener.flush() }
                .w0()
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

        AnalyticsLog.instance.logFine("[Aggregator] Start timer with interval ${intervalSeconds}s")
        this.intervalSeconds = intervalSeconds
        scheduleTimer()
    }

    /**
     * Stops and dispose timer.
     */
    @Synchronized
    fun stopTimer() {
        AnalyticsLog.instance.logFine("[Aggregator] Stop timer")
        // Clearing running lets the next startTimer schedule again.
        running = false
        timerDisposable?.dispose()
        timerDisposable = null
    }
}
