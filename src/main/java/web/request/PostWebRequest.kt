/*
 * Sends form posts to the configured web endpoint and exposes the response text as an RxJava
 * Single. Each call builds a multipart form from device information followed by the caller's
 * parameters, then runs it synchronously on the subscribing thread. A successful response with a
 * body becomes its string, and anything else becomes an error.
 */
package web.request

import android.content.Context
import com.lorrafen.web.utils.DeviceInfoSerializer
import io.reactivex.Single
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import web.config.WebConfig
import web.module.WebModule

internal class PostWebRequest(
    context: Context,
    client: OkHttpClient,
    private val deviceInfoSerializer: DeviceInfoSerializer
) : BaseWebRequest(client, WebConfig.getUrl(context)) {

    fun fetchString(params: Map<String, String>): Single<String> {
        return Single.create { emitter ->
            WebModule.logConfig("Sending request ${params["action"]}")

            val requestBody = prepareRequestBody(params)

            client.newCall(createPostRequest(requestBody))
                .runCatching {
                    // use closes the response after the body is read, on both the success and
                    // error paths.
                    execute().use {
                        if (it.isSuccessful && it.body != null) {
                            emitter.onSuccess(it.body!!.string())
                        } else {
                            emitter.onError(Throwable(toString()))
                        }
                    }
                }
                .onFailure {
                    emitter.onError(it)
                }
        }
    }

    private fun prepareRequestBody(params: Map<String, String>): MultipartBody {
        val builder = MultipartBody.Builder()
            .setType(MultipartBody.FORM)

        // Device fields go in first, so a caller parameter with the same name is added as a second
        // part, not a replacement.
        deviceInfoSerializer.addParamsTo(builder)

        params.forEach {
            builder.addFormDataPart(name = it.key, value = it.value)
        }

        return builder.build()
    }
}
