/*
 * Marks the VAST controller as loading its thank-you page, then closes the ad with an unknown
 * close action.
 */
package app.vast.coroutines

import com.hyprmx.android.sdk.activity.HyprMXVastViewController
import com.hyprmx.android.sdk.analytics.AdClosedAction

internal class ThankYouUrlTask(private val vastController: HyprMXVastViewController) {

    suspend fun execute() {
        vastController.setLoadingThankYou(true)
        vastController.closeAd(AdClosedAction.UNKNOWN)
    }
}
