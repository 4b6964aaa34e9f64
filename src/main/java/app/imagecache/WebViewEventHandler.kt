package app.imagecache

import android.annotation.TargetApi
import android.os.Build
import android.webkit.WebView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Responsible for triggering custom [JavaScript] events.
 *
 * @property webView The [WebView] to which data should be sent.
 */
internal class WebViewEventHandler(private val webView: WebView) {
    /**
     * Create and send event to the provided web view. The receiving web layer should know how to handle the
     * event.
     *
     * @param eventName The name of the event to be triggered via [DOMDispatcher.sendEvent].
     * @param eventData Any data that needs to be passed along with the event.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    suspend fun sendCustomEvent(eventName: String, eventData: String) {
        // WebView methods must be called on the main thread; switching here lets callers invoke
        // this from any dispatcher and suspend until the call returns.
        withContext(Dispatchers.Main) {
            DOMDispatcher.sendEvent(webView, eventName, eventData)
        }
    }
}
