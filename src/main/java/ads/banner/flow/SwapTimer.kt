/*
 * Holds at most one one-shot delay before a swap request, and only counts down while resume has
 * set the running flag. A timer created while paused waits until resume starts it. Calling stop
 * discards the timer, and runIfIdle fires the swap at once when no timer exists.
 */
package ads.banner.flow

import ads.banner2.AdLog
import ads.timer.OneTimeTimer
import ads.timer.Timer

internal class SwapTimer(
    private val onSwapRequest: () -> Unit
) {

    private var timer: Timer? = null
    private var running: Boolean = false

    fun start(delayMillis: Long) {
        if (timer != null) {
            AdLog.logWarning("[Swap] Timer already exists")
            return
        }

        OneTimeTimer(
            remainingMillis = delayMillis,
            log = AdLog
        ) {
            AdLog.logConfig("[Swap] Timer finish")
            // The timer is cleared before onSwapRequest runs, so the callback can start a new
            // delay.
            timer = null
            onSwapRequest()
        }.also {
            timer = it
            if (running) {
                AdLog.logConfig("[Swap] Timer start")
                it.start()
            }
        }
    }

    fun pause() {
        AdLog.logFine("[Swap] Timer pause request")
        running = false
        timer?.let {
            AdLog.logConfig("[Swap] Timer pause")
            it.stop()
        }
    }

    fun resume() {
        AdLog.logFine("[Swap] Timer resume request")
        running = true
        timer?.let {
            AdLog.logConfig("[Swap] Timer resume")
            it.start()
        }
    }

    fun stop() {
        AdLog.logFine("[Swap] Timer stop request")
        timer?.let {
            AdLog.logConfig("[Swap] Timer stop")
            it.stop()
        }
        timer = null
    }

    fun runIfIdle() {
        if (timer == null) {
            onSwapRequest()
        }
    }
}
