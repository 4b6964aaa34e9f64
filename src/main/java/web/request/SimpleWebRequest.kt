/*
 * Runs a plain GET against a given URL, wrapping the blocking OkHttp call in an RxJava Single that
 * succeeds with the response or fails with the thrown exception.
 */
package web.request

import io.reactivex.Single
import okhttp3.OkHttpClient
import okhttp3.Response
import web.module.WebModule

internal class SimpleWebRequest(
    client: OkHttpClient,
    url: String
) : BaseWebRequest(client, url) {

    fun fetch(): Single<Response> {
        return Single.create { emitter ->
            WebModule.logConfig("Sending simple request $url")

            client.newCall(createGetRequest())
                .runCatching {
                    execute().use {
                        emitter.onSuccess(it)
                    }
                }
                .onFailure {
                    emitter.onError(it)
                }
        }
    }
}
