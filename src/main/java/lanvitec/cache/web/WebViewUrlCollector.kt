/*
 * Loads a campaign page in an offscreen WebView and records every URL the page requests.
 * setResolution must run first: it builds and sizes the WebView on the main thread, and
 * collectUrls fails when no WebView exists. While loading, the client emits each intercepted URL
 * and answers all but the campaign URL with an empty response. The stream completes when the
 * campaign URL finishes and errors on a load error; collectUrls turns it into a deduplicated list
 * with a 60-second limit. dispose destroys the WebView, again on the main thread.
 */
package lanvitec.cache.web

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import lanvitec.cache.errors.CacheException
import lanvitec.config.PromotionInfo
import lanvitec.module.LanviTecModule as LanviTecLog
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.ByteArrayInputStream
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

internal class WebViewUrlCollector(
    private val context: Context
) : UrlCollector {

    private var webView: WebView? = null

    override fun collectUrls(campaign: PromotionInfo): Single<List<String>> {
        // The campaign's name is used as the URL both to load and to match against. distinct keeps
        // each URL once, in first-seen order.
        return collectUrlStream(campaign.name)
            .toList()
            .map { it.distinct() }
            .timeout(60, TimeUnit.SECONDS)
            .onErrorResumeNext { error: Throwable ->
                if (error is TimeoutException) {
                    // A timeout becomes a CacheException carrying WebViewClient.ERROR_TIMEOUT, the
                    // same error type used for load failures; other errors pass through unchanged.
                    return@onErrorResumeNext Single.error<List<String>>(
                        CacheException(WebViewClient.ERROR_TIMEOUT)
                    )
                } else {
                    return@onErrorResumeNext Single.error(error)
                }
            }
    }

    override fun setResolution(resolution: Point) {
        // The WebView is built and used on the main thread, so this hops there and blocks the
        // caller until the view exists.
        Completable
            .fromAction {
                webView = WebView(context).apply {
                    // LOAD_NO_CACHE makes the WebView skip its own cache for these loads.
                    // JavaScript is enabled so requests started by page scripts are collected too.
                    settings.cacheMode = WebSettings.LOAD_NO_CACHE
                    settings.javaScriptEnabled = true
                    // Sizes the view without attaching it to any window; for example, Point(1080,
                    // 1920) lays it out at 1080 by 1920.
                    this.layout(
                        0, 0, resolution.x, resolution.y
                    )
                }
            }
            .subscribeOn(AndroidSchedulers.mainThread())
            .blockingAwait()
    }

    override fun dispose() {
        Completable
            .fromAction {
                // Does nothing to a view when none exists. Clearing the field makes later
                // collectUrls calls fail until setResolution runs again.
                webView?.destroy()
                webView = null
            }
            .subscribeOn(AndroidSchedulers.mainThread())
            .blockingAwait()
    }

    private fun collectUrlStream(campaignUrl: String): Observable<String> {
        return Observable
            .create<String> { emitter ->
                try {
                    // Throws when setResolution has not run; the catch below turns that into
                    // onError.
                    val loader = requireNotNull(webView)
                    // Each call installs a new client in place of any earlier one, so only the
                    // current emitter receives callbacks.
                    loader.webViewClient = object : WebViewClient() {
                        override fun onPageFinished(view: WebView, url: String) {
                            super.onPageFinished(view, url)
                            LanviTecLog.v("cache: onPageFinished: $url")
                            // Only the campaign URL finishing completes the stream. For example, a
                            // redirect from the campaign URL to another address never completes,
                            // leaving the 60-second timeout to end it.
                            if (!emitter.isDisposed && url == campaignUrl) {
                                emitter.onComplete()
                            }
                        }

                        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                            super.onPageStarted(view, url, favicon)
                            LanviTecLog.v("cache: onPageStarted $url")
                        }

                        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                            super.onReceivedError(view, request, error)
                            LanviTecLog.v("cache: onPageErrorReceived ${error.description}")
                            if (!emitter.isDisposed) {
                                // Fails the whole collection with the WebView error code.
                                emitter.onError(CacheException(error.errorCode))
                            }
                        }

                        // WebView calls this on a background thread for every request, including
                        // the campaign page itself, and serialize keeps these emits ordered with
                        // main-thread callbacks. Each URL is emitted before the response is
                        // chosen.
                        override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
                            LanviTecLog.v("cache: shouldInterceptRequest: ${request?.url}")
                            request?.url?.let {
                                if (!emitter.isDisposed) {
                                    emitter.onNext(it.toString())
                                }
                            }
                            // requests other than the campaign page get an empty response
                            return if (request?.url?.toString() == campaignUrl) {
                                // null lets the WebView fetch the campaign page normally. Every
                                // other resource gets an empty body with an empty MIME type and
                                // encoding, so its URL is recorded but nothing is downloaded.
                                null
                            } else {
                                WebResourceResponse(
                                    "",
                                    "",
                                    ByteArrayInputStream("".toByteArray())
                                )
                            }
                        }

                        // Deprecated overload kept alongside the request form. Both report through
                        // the same emitter, and the isDisposed check skips reporting once the
                        // stream has ended.
                        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                            super.onReceivedError(view, errorCode, description, failingUrl)
                            LanviTecLog.v("cache: onPageErrorReceived $description")
                            if (!emitter.isDisposed) {
                                emitter.onError(CacheException(errorCode))
                            }
                        }

                        // Deprecated URL-string overload of the interception above, with the same
                        // emit-then-answer logic.
                        override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
                            LanviTecLog.v("cache: shouldInterceptRequest: $url")
                            url?.let {
                                if (!emitter.isDisposed) {
                                    emitter.onNext(it)
                                }
                            }
                            // requests other than the campaign page get an empty response
                            return if (url == campaignUrl) {
                                null
                            } else {
                                WebResourceResponse(
                                    "",
                                    "",
                                    ByteArrayInputStream("".toByteArray())
                                )
                            }
                        }
                    }
                    // Runs when the stream completes, errors or is disposed, for example on the
                    // 60-second timeout.
                    emitter.setCancellable { stopLoadingLater(loader) }
                    LanviTecLog.v("cache: load started url: $campaignUrl")
                    loader.loadUrl(campaignUrl)
                } catch (e: Exception) {
                    emitter.onError(e)
                }
            }
            .serialize()
            .subscribeOn(AndroidSchedulers.mainThread())
    }

    private fun stopLoadingLater(webView: WebView) {
        // post queues the stop on the WebView's thread, because disposal can happen on another
        // thread, such as the one the timeout fires on.
        webView.post { stopLoading(webView) }
    }

    private fun stopLoading(webView: WebView) {
        webView.stopLoading()
        // A plain client replaces the one holding this emitter, so late callbacks no longer reach
        // the finished stream.
        webView.webViewClient = WebViewClient()
    }
}
