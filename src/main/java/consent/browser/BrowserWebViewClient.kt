/*
 * Translates WebView load failures into the two ErrorType values through the abstract onError,
 * which the fragment implements. Link navigation is left to the WebView, so pages open inside this
 * screen.
 */
package consent.browser

import android.annotation.TargetApi
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import consent.module.ConsentModule

abstract class BrowserWebViewClient : WebViewClient() {

    abstract fun onError(errorType: ErrorType)

    @TargetApi(23)
    override fun onReceivedError(view: WebView, request: WebResourceRequest?, error: WebResourceError) {
        ConsentModule.logWarning("[BrowserWebClient] onReceivedError:${error.errorCode}")
        // Failures of subresources such as images or scripts are only logged; only the main page
        // marks the screen as failed.
        if (request?.isForMainFrame == true) {
            onError(ErrorType.CONNECTION_ERROR)
        }
    }

    /**
     * Returning false in both overloads lets the WebView load the link itself instead of handing
     * it elsewhere.
     */
    @TargetApi(24)
    override fun shouldOverrideUrlLoading(webView: WebView, request: WebResourceRequest): Boolean {
        return false
    }

    override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
        return false
    }

    override fun onReceivedHttpError(view: WebView, request: WebResourceRequest?, response: WebResourceResponse?) {
        super.onReceivedHttpError(view, request, response)
        ConsentModule.logWarning("[BrowserWebClient] onReceivedHttpError")
        // For example, a main page answered with status 404 becomes HTTP_ERROR, while the same
        // status on an image is only logged.
        if (request?.isForMainFrame == true) {
            onError(ErrorType.HTTP_ERROR)
        }
    }

    /**
     * This older callback carries no request, so every error it reports counts as a connection
     * error.
     */
    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
        ConsentModule.logWarning("[BrowserWebClient] onReceivedError:$errorCode")
        onError(ErrorType.CONNECTION_ERROR)
    }
}
