/*
 * Application interceptor that stamps requests with a User-Agent taken from the WebView default,
 * falling back to the JVM http.agent property.
 */
package app.network

import android.content.Context
import android.webkit.WebSettings
import web.module.WebModule as WebLog
import io.reactivex.Observable
import okhttp3.Interceptor
import okhttp3.Response

/**
 * This interceptor add User-Agent header to all requests
 */
class WebUserAgentInterceptor(context: Context) : Interceptor {

    private lateinit var userAgent: String

    /**
     * The subscription has no scheduler, so it runs on the constructing thread. startWith first
     * sets userAgent to http.agent, then the WebView default replaces it. If that call throws,
     * http.agent or an empty string is used instead.
     */
    init {
        observeUserAgent(context)
            .doOnNext { userAgent = it }
            .subscribe()
    }

    fun observeUserAgent(context: Context): Observable<String> =
        Observable.fromCallable { WebSettings.getDefaultUserAgent(context) }
            .onErrorReturnItem(System.getProperty("http.agent") ?: "")
            .startWith(System.getProperty("http.agent") ?: "")
            .doOnError { e -> WebLog.e("Error on getting WebViewUserAgent", e) }
            .onErrorReturnItem("")

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
            .newBuilder()
            .addHeader(USER_AGENT_HEADER, userAgent)
            .build()

        return chain.proceed(request)
    }

    private companion object {
        const val USER_AGENT_HEADER = "User-Agent"
    }
}
