/*
 * Application interceptor that stamps every request with a User-Agent built once from the package
 * name and version name.
 */
package app.network

import android.content.Context
import app.extensions.getVersionName
import okhttp3.Interceptor
import okhttp3.Response
import java.util.Locale

/**
 * This interceptor add User-Agent header to all requests
 */
class UserAgentInterceptor(context: Context) : Interceptor {

    /**
     * Produces packageName/android/versionName, formatted with Locale.US so the device locale
     * cannot alter it.
     */
    private val userAgent = String.format(Locale.US, "%s/android/%s", context.packageName, context.getVersionName())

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
