/*
 * Sends native data to page scripts by running a CustomEvent dispatch inside the web view.
 */
package app.imagecache

import android.webkit.WebView
import org.json.JSONObject

/**
 * Dispatches a custom DOM event to the page of a [WebView]; the event's detail holds the data.
 */
internal object DOMDispatcher {

    fun sendEvent(webView: WebView, eventName: String, eventData: String) {
        // Both strings are JSON-quoted, so quotes or newlines in them cannot break the script.
        val script = "window.dispatchEvent(new CustomEvent(${JSONObject.quote(eventName)}, " +
            "{detail: ${JSONObject.quote(eventData)}}));"
        webView.evaluateJavascript(script, null)
    }
}
