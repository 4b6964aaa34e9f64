// Stand-in for the HyprMX SDK (an outside ad network SDK); the README names it.
// The web traffic ad controller: the members its coroutine tasks call.
package com.hyprmx.android.sdk.activity

import com.hyprmx.android.sdk.analytics.AdClosedAction
import kotlinx.coroutines.channels.Channel

open class HyprMXWebTrafficViewController {
    /** Events for the controller, handled one at a time by [handleEvent]. */
    val subscriptionChannel = Channel<String>(Channel.UNLIMITED)

    val handledEvents = mutableListOf<String>()
    var paused = false
        private set
    var closedAction: AdClosedAction? = null
        private set

    fun handleEvent(event: String) {
        handledEvents += event
    }

    fun setPaused(paused: Boolean) {
        this.paused = paused
    }

    fun closeAd(action: AdClosedAction) {
        if (closedAction == null) closedAction = action
    }
}
