/*
 * Reports whether the calling thread's Looper is Android's main Looper.
 */
package app.reactive

import android.os.Looper

internal object ThreadUtils {

    val isOnMainThread: Boolean
        get() = isMainLooperThread()

    fun isMainLooperThread(): Boolean {
        return Looper.myLooper() == Looper.getMainLooper()
    }
}
