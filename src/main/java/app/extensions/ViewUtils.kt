/*
 * A single static helper that resets a WebView's page, and optionally its history and cache, ahead
 * of destruction.
 */
package app.extensions

import android.webkit.WebView

/**
 * View helpers shared by the screens that host a [WebView].
 */
object ViewUtils {

    /**
     * Empties [webView] before it is destroyed: loading stops and a blank page replaces the content;
     * with [clearHistory] its back stack and cache are dropped too.
     */
    @JvmStatic
    fun clearWebView(webView: WebView, clearHistory: Boolean) {
        webView.stopLoading()
        webView.loadUrl("about:blank")
        if (clearHistory) {
            webView.clearHistory()
            // Passing true also deletes the cache's disk files, not only memory.
            webView.clearCache(true)
        }
    }
}
