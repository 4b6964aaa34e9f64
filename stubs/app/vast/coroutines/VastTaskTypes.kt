// Stand-in for the HyprMX SDK (an outside ad network SDK): the types its VAST coroutine tasks take, in
// the package the first commit's task files name; the README names it.
package app.vast.coroutines

import com.hyprmx.android.sdk.activity.HyprMXVastViewController

/** Owns a VAST ad's video and its [controller]. */
interface VideoControl {
    val controller: HyprMXVastViewController
}

/** Times how long an ad page takes to become ready. */
interface PageReadyTimer {
    fun startPageReadyTimer(timeout: Long, pageReadyTimeoutListener: PageReadyTimeoutListener)

    fun cancelPageReadyTimer()
}

/** Told when a page was not ready in time. */
fun interface PageReadyTimeoutListener {
    fun onPageReadyTimeout()
}
