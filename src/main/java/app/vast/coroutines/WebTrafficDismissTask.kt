/*
 * Closes the web traffic ad with an unknown close action when run from a coroutine.
 */
package app.vast.coroutines

import com.hyprmx.android.sdk.activity.HyprMXWebTrafficViewController
import com.hyprmx.android.sdk.analytics.AdClosedAction

internal class WebTrafficDismissTask(private val webTrafficController: HyprMXWebTrafficViewController) {

    suspend fun execute() {
        webTrafficController.closeAd(AdClosedAction.UNKNOWN)
    }
}
