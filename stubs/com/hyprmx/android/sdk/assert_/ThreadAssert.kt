// Stand-in for the HyprMX SDK (an outside ad network SDK); the README names it.
// Checks that a call runs on the expected thread.
package com.hyprmx.android.sdk.assert_

import android.os.Looper

open class ThreadAssert {

    open fun runningOnMainThread() {
        check(Looper.myLooper() == Looper.getMainLooper()) { "Not running on the main thread" }
    }

    open fun runningOnBackgroundThread() {
        check(Looper.myLooper() != Looper.getMainLooper()) { "Running on the main thread" }
    }

    /** Marks a branch that must not be reached. */
    open fun shouldNeverBeCalled(message: String?) {
        throw IllegalStateException(message)
    }
}
