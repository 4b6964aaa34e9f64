/*
 * Routes both the legacy and the request-based WebView error and URL-loading callbacks into two
 * abstract hooks. Subclasses therefore get a plain error code and a URL string whatever the API
 * level. The overrides are final, so subclasses cannot bypass this routing.
 */
package consent.ui.page

import android.annotation.TargetApi
import android.os.Build
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

@Suppress("DEPRECATION")
internal abstract class ConsentWebViewClient : WebViewClient() {

    @TargetApi(Build.VERSION_CODES.M)
    final override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError
    ) {
        // Only the error code of a main-frame request is passed on; sub-resource errors and the
        // description are dropped.
        if (request.isForMainFrame) {
            onLoadError(error.errorCode)
        }
    }

    /**
     * The legacy callback has no frame information, so every error it reports is passed on.
     */
    final override fun onReceivedError(
        view: WebView,
        errorCode: Int,
        description: String,
        failingUrl: String
    ) {
        onLoadError(errorCode)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    final override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        // The returned value is what the WebView receives; true stops it from loading the URL
        // itself.
        return handleUrl(request.url.toString())
    }

    final override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
        return handleUrl(url)
    }

    abstract fun handleUrl(url: String?): Boolean

    abstract fun onLoadError(errorCode: Int)

}
