/*
 * Runs a single one-shot delay and, when it ends, requests a load only if the application is in
 * the foreground. A call to start while a delay is pending is ignored. Calling stop cancels the
 * pending delay, so a later start can begin a new one.
 */
package ads.banner.flow

import ads.banner2.AdLog
import ads.timer.OneTimeTimer
import ads.timer.Timer
import com.lorrafen.lifecycle.state.ApplicationStateSource

internal class DelayedLoader(
    private val applicationTracker: ApplicationStateSource,
    private val onDelayedLoadRequest: () -> Unit
) {

    private var timer: Timer? = null

    fun isRunning() = timer != null

    fun start(timeoutMillis: Long) {
        if (isRunning()) {
            AdLog.logFine("[Delayed] Start skipped, already in progress")
            return
        }

        timer = OneTimeTimer(
            remainingMillis = timeoutMillis,
            log = AdLog
        ) {
            AdLog.logConfig("[Delayed] Timer finish")
            // The timer is cleared before the callback runs, so onDelayedLoadRequest can call
            // start again without that call being skipped.
            timer = null
            if (applicationTracker.isInForeground()) {
                onDelayedLoadRequest()
            }
        }.also {
            AdLog.logConfig("[Delayed] Timer start: ${timeoutMillis}ms")
            it.start()
        }
    }

    fun stop() {
        AdLog.logFine("[Delayed] Timer stop request")
        timer?.let {
            AdLog.logConfig("[Delayed] Timer stop")
            it.stop()
        }
        timer = null
    }
}
