/*
 * After an eight-second wait, reports a client error and closes the thank-you page if its web view
 * has not finished loading.
 */
package app.vast.coroutines

import app.imagecache.ErrorCollectionType
import com.hyprmx.android.sdk.activity.HyprMXVastViewController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal class ThankYouPageCheck(private val vastController: HyprMXVastViewController) {

    suspend fun execute(coroutineScope: CoroutineScope) {
        delay(8000)

        // A WebView progress value below 100 counts as not loaded. The check is skipped once the
        // given scope is cancelled.
        if (coroutineScope.isActive && vastController.thankYouWebView().progress != 100) {
            vastController.errorReporter.sendClientError(
                ErrorCollectionType.HYPRErrorExitingAd,
                "Error loading the thank you page for vast.",
                2
            )
            vastController.closeThankYouPage()
        }
    }
}
