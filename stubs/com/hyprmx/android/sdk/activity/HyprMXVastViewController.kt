// Stand-in for the HyprMX SDK (an outside ad network SDK); the README names it.
// The VAST ad controller: the skip listener that the skip countdown calls back, and the members its
// coroutine tasks (thank-you page, video error, close) call.
package com.hyprmx.android.sdk.activity

import android.webkit.WebView
import app.overlay.ControlBarView
import app.overlay.SkipCountdownView
import app.preload.VideoPreloader
import app.preload.VideoPreloaderImpl
import com.hyprmx.android.sdk.analytics.AdClosedAction
import com.hyprmx.android.sdk.analytics.ClientErrorControllerIf
import com.hyprmx.android.sdk.analytics.LoggingClientErrorController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

open class HyprMXVastViewController(
    private val controlBar: ControlBarView,
    val adId: String = "",
    val vastAd: VastAd = VastAd(null),
    val errorReporter: ClientErrorControllerIf = LoggingClientErrorController(),
    val videoPreloader: VideoPreloader = VideoPreloaderImpl(),
    scope: CoroutineScope = MainScope()
) : CoroutineScope by scope {

    fun controlBar(): ControlBarView = controlBar

    /** Counts how often the skip label was shown and hidden. */
    var skipShownCount = 0
        private set
    var skipHiddenCount = 0
        private set

    val videoPlayerManager = VideoPlayerManager()

    private val thankYouWebView by lazy { WebView(controlBar.context) }

    /** Why the ad closed, once it did. */
    var closedAction: AdClosedAction? = null
        private set
    var loadingThankYou = false
        private set
    var thankYouPageClosed = false
        private set
    var videoStopped = false
        private set

    fun thankYouWebView(): WebView = thankYouWebView

    fun closeThankYouPage() {
        thankYouPageClosed = true
    }

    fun setLoadingThankYou(loading: Boolean) {
        loadingThankYou = loading
    }

    fun closeAd(action: AdClosedAction) {
        if (closedAction == null) closedAction = action
    }

    fun stopVideo() {
        videoStopped = true
    }

    inner class SkipListenerAdapter : SkipCountdownView.SkipListener {
        val outer: HyprMXVastViewController get() = this@HyprMXVastViewController

        fun onSkipAvailable() {
            skipShownCount++
        }

        fun onSkipHidden() {
            skipHiddenCount++
        }
    }

    /** The VAST ad: its media file. */
    class VastAd(val mediaAssetURL: String?)

    /** The ad's video player. */
    class VideoPlayerManager {
        var resetCount = 0
            private set

        fun reset() {
            resetCount++
        }
    }
}
