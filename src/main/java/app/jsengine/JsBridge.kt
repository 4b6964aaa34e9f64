/*
 * Runs JavaScript in a WebView. loadSharedJs embeds a script in an HTML page and suspends until
 * the page finishes, evaluate runs further snippets on the main thread, and close tears the
 * WebView down. Messages passed to reportError are scanned for uncaught-error markers, and a match
 * notifies listeners, sets hasError and sends an error report. webView must be assigned before any
 * other method runs.
 */
package app.jsengine

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.webkit.ValueCallback
import android.webkit.WebView
import android.webkit.WebViewClient
import app.imagecache.ErrorCollectionType
import com.hyprmx.android.sdk.analytics.ClientErrorControllerIf
import com.hyprmx.android.sdk.utility.HyprMXLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class JsBridge(val context: Context) : JsEngine {

    lateinit var webView: WebView
    var clientErrorController: ClientErrorControllerIf? = null

    /**
     * Set once an error marker is seen and never reset here; loadSharedJs turns it into its
     * result.
     */
    var hasError = false
    val errorMarkers = listOf(
        "Uncaught ReferenceError",
        "Uncaught SyntaxError",
        "Unexpected token",
        "Uncaught TypeError"
    )

    val listeners = mutableListOf<JsErrorListener>()

    override fun addListener(listener: JsErrorListener) {
        listeners.add(listener)
    }

    fun reportError(message: String) {
        HyprMXLog.longDebugLog("HyprMXCore", message)
        // Every message is logged, but only one containing an errorMarkers entry triggers
        // listeners and the report, which carries at most its first 800 characters.
        if (errorMarkers.any { message.contains(it) }) {
            HyprMXLog.e("Core threw an uncaught error. $message")
            listeners.forEach { it.onError(message) }
            hasError = true
            clientErrorController?.sendClientError(
                ErrorCollectionType.HYPRErrorCollectionTypeJavaScriptEvaluation,
                message.take(800),
                4
            )
        }
    }

    override fun removeListener(listener: JsErrorListener) {
        listeners.remove(listener)
    }

    /**
     * Installs a new client so that the page finishing resumes this coroutine. The result is false
     * if reportError saw an error first.
     */
    suspend fun loadSharedJs(sharedJs: String): Boolean = suspendCoroutine { continuation ->
        webView.webViewClient = PageLoadClient(continuation, sharedJs)
        val page = """
            <!DOCTYPE html>
            <html lang="en">
            <head>
                <meta charset="UTF-8">
            </head>
            <body>
                <script>${sharedJs}</script>
            </body>
            </html>
            """

        HyprMXLog.d("Loading shared JS...")
        webView.loadDataWithBaseURL("file://", page, "text/html", "UTF-8", null)
    }

    override suspend fun evaluate(script: String, callback: ((String) -> Unit)?) {
        // The optional callback is wrapped as a ValueCallback that receives the script's result as
        // a string.
        withContext(Dispatchers.Main) {
            // Make sure no newline is left in the evaluated script
            webView.evaluateJavascript(script.trimIndent().trimMargin().lines().joinToString(" "), callback?.let { cb ->
                ValueCallback { cb(it) }
            })
        }
    }

    override fun close() {
        // Scripts are disabled and clients detached before the blank load and destroy, and the
        // WebView cannot be used afterwards.
        webView.settings.javaScriptEnabled = false
        webView.webViewClient = null
        webView.webChromeClient = null
        webView.loadUrl("about:blank")
        webView.destroy()
    }

    inner class PageLoadClient(
        private val continuation: Continuation<Boolean>,
        sharedJs: String
    ) : WebViewClient() {

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            HyprMXLog.d("onPageStarted")
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            HyprMXLog.d("onPageFinished for core WebView")
            // Resumes loadSharedJs with true unless an error marker was reported before this
            // point.
            continuation.resume(!hasError)
        }
    }

    @SuppressLint("AddJavascriptInterface")
    override fun addJsInterface(obj: Any, name: String) {
        webView.addJavascriptInterface(obj, name)
    }
}
