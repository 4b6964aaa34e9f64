package app.vast.coroutines

import com.hyprmx.android.sdk.activity.HyprMXWebTrafficViewController
import kotlinx.coroutines.channels.consumeEach

internal class WebTrafficSubscriptionTask(private val webTrafficController: HyprMXWebTrafficViewController) {

    /**
     * Suspends until the subscription channel closes, handling events one at a time in arrival
     * order.
     */
    suspend fun execute() {
        with (webTrafficController) {
            // Consumes the channel, cancelling it once iteration ends or fails
            subscriptionChannel.consumeEach { event ->
                handleEvent(event)
            }
        }
    }
}
