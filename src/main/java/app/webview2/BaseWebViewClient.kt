/*
 * Relays page start, page finish and load errors to a WebViewCallback, logging each. Both
 * request-interception overloads funnel into createInterceptedResponse, which returns null here,
 * so WebView loads every resource itself. Subclasses override it to serve content and receive the
 * parsed Range start when the newer overload sees one.
 */
package app.webview2

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import lanvitec.module.LanviTecModule

abstract class BaseWebViewClient(protected val webViewCallback: WebViewCallback) : WebViewClient() {
    /**
     * Parses the first offset of a Range header: "bytes=0-10" gives 0, "bytes=500-" gives 500, and
     * a suffix range "bytes=-500" or a missing header gives null.
     */
    private fun WebResourceRequest?.getRangeStart(): Int? {
        //"Range" header looks like this:
        // Range: bytes=0-10
        var result: Int? = null
        this?.requestHeaders?.get("Range")?.let { range ->
            val bytesValue = range.substringAfter("bytes=")
            val rangeStartStr = bytesValue.substringBefore("-")
            result = rangeStartStr.toIntOrNull()
        }
        return result
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        LanviTecModule.logFine("show: onPageFinished")
        webViewCallback.onPageFinished2()
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        LanviTecModule.logFine("show: onPageStarted")
        webViewCallback.onPageStarted2()
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        // Subresource failures are ignored, so a broken image does not report the whole page as
        // failed.
        if (!request.isForMainFrame) return
        LanviTecModule.logFine("show: onPageErrorReceived ${error.description}")
        webViewCallback.onReceivedError2()
    }

    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        LanviTecModule.logFine("show: shouldInterceptRequest: ${request?.url}")
        return createInterceptedResponse(request?.url?.toString(), request.getRangeStart())
    }

    /**
     * The legacy overload carries no headers, so no range is passed.
     */
    override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        LanviTecModule.logFine("show: shouldInterceptRequest: $url")
        return createInterceptedResponse(url)
    }

    /**
     * The deprecated overload has no frame information and reports every error.
     */
    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        LanviTecModule.logFine("show: onPageErrorReceived $description")
        webViewCallback.onReceivedError2()
    }

    /**
     * @return if rangeStart is not null - [WebResourceResponse] with status code 206 (Partial Content) should be returned
     */
    protected open fun createInterceptedResponse(url: String?, rangeStart: Int? = null): WebResourceResponse? = null
}
