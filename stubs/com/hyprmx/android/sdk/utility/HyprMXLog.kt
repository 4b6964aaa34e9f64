// Stand-in for the HyprMX SDK (an outside ad network SDK); the README names it.
// Its log helper: writes to the Android log under the tag "HyprMX".
package com.hyprmx.android.sdk.utility

import android.content.Context
import android.util.Log

object HyprMXLog {
    private const val TAG = "HyprMX"

    /** Whether debug messages are written (the SDK's server switches it). */
    @Volatile
    var allLoggingEnabled = true
        private set

    @JvmStatic
    fun setAllLoggingEnabled(context: Context, enabled: Boolean) {
        allLoggingEnabled = enabled
    }

    @JvmStatic
    fun d(message: String) {
        if (!allLoggingEnabled) return
        Log.d(TAG, message)
    }

    @JvmStatic
    fun i(message: String) {
        Log.i(TAG, message)
    }

    @JvmStatic
    fun w(message: String) {
        Log.w(TAG, message)
    }

    @JvmStatic
    fun longDebugLog(tag: String, message: String) {
        message.chunked(4000).forEach { Log.d(tag, it) }
    }

    @JvmStatic
    @JvmOverloads
    fun e(message: String, throwable: Throwable? = null) {
        Log.e(TAG, message, throwable)
    }
}
