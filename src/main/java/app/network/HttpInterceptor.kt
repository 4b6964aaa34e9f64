/*
 * Logs each HTTP exchange at FINE after it finishes, through one logger shared by all instances.
 */
package app.network

import app.logging.BaseLogger
import okhttp3.Interceptor
import okhttp3.Response

/**
 * OkHttp interceptor that logs each request's method and URL with the response code it got.
 */
class HttpInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The code is only known after proceeding, so a request that throws is not logged.
        val response = chain.proceed(request)
        logger.logFine("${request.method} ${request.url} -> ${response.code}")
        return response
    }

    private companion object {
        val logger = BaseLogger("HttpInterceptor", "com.lorrafen.web")
    }
}
