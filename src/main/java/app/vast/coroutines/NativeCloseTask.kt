/*
 * Closes the owner's ad through its controller and records the native close button as the cause.
 */
package app.vast.coroutines

import com.hyprmx.android.sdk.analytics.AdClosedAction

internal class NativeCloseTask(private val owner: VideoControl) {
    suspend fun execute() {
        owner.controller.closeAd(AdClosedAction.NATIVE_CLOSE_BUTTON)
    }
}
