// Stand-in for the HyprMX SDK (an outside ad network SDK); the README names it.
// Checks that a call runs on the main thread.
package com.hyprmx.android.sdk.assert_

import android.os.Looper

open class ThreadAssert {

    open fun runningOnMainThread() {
        check(Looper.myLooper() == Looper.getMainLooper()) { "Not running on the main thread" }
    }
}
