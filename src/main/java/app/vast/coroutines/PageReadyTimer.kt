/*
 * Runs a one-shot page-ready timeout on the main thread: startPageReadyTimer launches a coroutine
 * that waits the given number of milliseconds and then notifies the listener. The notice is
 * skipped if this timer's job is cancelled first. The job is a SupervisorJob child of the caller
 * scope's job, so cancelling the caller also stops the timer.
 */
package app.vast.coroutines

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class DefaultPageReadyTimer(
    coroutineScope: CoroutineScope,
    parentJob: Job? = coroutineScope.coroutineContext[Job],
    private val job: Job = SupervisorJob(parentJob)
) : PageReadyTimer, CoroutineScope {

    private val scope = CoroutineScope(
        job + Dispatchers.Main + CoroutineName("PageReadyTimer")
    )

    private var timerActive: Boolean = false
    
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    override fun startPageReadyTimer(timeout: Long, pageReadyTimeoutListener: PageReadyTimeoutListener) {
        launch {
            timerActive = true

            delay(timeout)

            if (isActive) {
                pageReadyTimeoutListener.onPageReadyTimeout()
            }

            timerActive = false
        }
    }

    override fun cancelPageReadyTimer() {
        // Cancels the whole scope job, which stops any pending delay so the listener is never
        // notified.
        job.cancel()
    }

}
