/*
 * Base for OkHttp requests against one fixed URL, building GET requests or POST requests from a
 * supplied body, which subclasses then run with the shared client.
 */
package web.request

import okhttp3.CacheControl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

internal open class BaseWebRequest(
    val client: OkHttpClient,
    val url: String
) {

    /**
     * The FORCE_NETWORK default means responses come from the server rather than from the HTTP
     * cache.
     */
    protected fun createGetRequest(
        cacheControl: CacheControl = CacheControl.FORCE_NETWORK
    ): Request {
        return Request.Builder()
            .url(url)
            .cacheControl(cacheControl)
            .get()
            .build()
    }

    protected fun createPostRequest(
        requestBody: RequestBody,
        cacheControl: CacheControl = CacheControl.FORCE_NETWORK
    ): Request {
        return Request.Builder()
            .url(url)
            .cacheControl(cacheControl)
            .post(requestBody)
            .build()
    }
}
