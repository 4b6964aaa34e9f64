// Stand-in for the Pangle SDK (its inner click handling, under the package names the first commit gives it); the README names it.
package app.ads.sdk.base.core.guard

import android.os.SystemClock

/** Lets one click through per 500 ms. */
object ClickValidator {
    private var lastClick = 0L

    @JvmStatic
    @Synchronized
    fun isClickAllowed(): Boolean {
        val now = SystemClock.uptimeMillis()
        if (lastClick != 0L && now - lastClick < 500) return false
        lastClick = now
        return true
    }
}
