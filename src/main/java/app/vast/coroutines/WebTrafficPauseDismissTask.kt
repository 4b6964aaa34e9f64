/*
 * Marks the web traffic controller as paused, then closes its ad with an unknown close action, in
 * that order.
 */
package app.vast.coroutines

import com.hyprmx.android.sdk.activity.HyprMXWebTrafficViewController
import com.hyprmx.android.sdk.analytics.AdClosedAction

internal class WebTrafficPauseDismissTask(private val webTrafficController: HyprMXWebTrafficViewController) {

    suspend fun execute() {
        webTrafficController.apply {
            setPaused(true)
            closeAd(AdClosedAction.UNKNOWN)
        }
    }
}
