/*
 * Fires a named CustomEvent in the WebView's page, running the script on the main thread.
 */
package app.imagecache

import android.webkit.WebView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal suspend fun WebView.sendCustomEvent(eventName: String, detail: String) {
    withContext(Dispatchers.Main) {
        // quote turns both values into escaped string literals, so the page receives detail as a
        // plain string.
        evaluateJavascript("window.dispatchEvent(new CustomEvent(${JSONObject.quote(eventName)}, { detail: ".plus(
            "${JSONObject.quote(detail)} }));"
        ), null)
    }
}
