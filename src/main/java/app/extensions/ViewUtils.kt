package app.extensions

import android.webkit.WebView

/**
 * View helpers of the consent screens.
 */
object ViewUtils {

    /**
     * Stops a WebView and drops what it shows before it is destroyed; [clearHistory] also forgets
     * its back history.
     */
    @JvmStatic
    fun clearWebView(webView: WebView, clearHistory: Boolean) {
        webView.stopLoading()
        webView.loadUrl("about:blank")
        if (clearHistory) {
            webView.clearHistory()
        }
        webView.webViewClient = android.webkit.WebViewClient()
        webView.removeAllViews()
    }
}
