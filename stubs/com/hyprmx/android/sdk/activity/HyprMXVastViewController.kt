// Stand-in for the HyprMX SDK (an outside ad network SDK); the README names it.
// The VAST ad controller: only the skip listener that the skip countdown calls back.
package com.hyprmx.android.sdk.activity

import app.overlay.ControlBarView
import app.overlay.SkipCountdownView

open class HyprMXVastViewController(private val controlBar: ControlBarView) {

    fun controlBar(): ControlBarView = controlBar

    /** Counts how often the skip label was shown and hidden. */
    var skipShownCount = 0
        private set
    var skipHiddenCount = 0
        private set

    inner class SkipListenerAdapter : SkipCountdownView.SkipListener {
        val outer: HyprMXVastViewController get() = this@HyprMXVastViewController

        fun onSkipAvailable() {
            skipShownCount++
        }

        fun onSkipHidden() {
            skipHiddenCount++
        }
    }
}
