/*
 * Posts config requests as multipart form bodies and wraps each call in an RxJava Single.
 * fetchConfig builds the form from the serializer's device fields followed by the caller's params,
 * then sends it synchronously on subscription. A successful body and its two version headers are
 * mapped into a ConfigResponse.
 */
package app.config.request

import android.content.Context
import config.module.ConfigModule
import web.request.BaseWebRequest
import web.config.WebConfig as UrlProvider
import com.lorrafen.web.utils.DeviceInfoSerializer
import io.reactivex.Single
import okhttp3.MultipartBody
import okhttp3.OkHttpClient

internal class ConfigRequestSender : BaseWebRequest {

    private val serializer: DeviceInfoSerializer

    constructor(context: Context, client: OkHttpClient, deviceInfoSerializer: DeviceInfoSerializer) : super(
        client,
        UrlProvider.getUrl(context),
    ) {
        this.serializer = deviceInfoSerializer
    }

    fun fetchConfig(params: Map<String, String>): Single<ConfigResponse> {
        // Nothing is sent until subscription, and execute() blocks whichever thread the subscriber
        // runs on.
        return Single.create { emitter ->
            ConfigModule.logConfig("Sending request ${params["action"]}")
            val request = createPostRequest(buildFormBody(params))

            // Exceptions from execute() or from reading the body, such as I/O errors, reach
            // onFailure and are emitted as errors.
            client.newCall(request).runCatching {
                execute().use {
                    if (it.isSuccessful && it.body != null) {
                        val response = ConfigResponse(
                            privacyPolicyVersion = it.header("pp-rev").orEmpty(),
                            termsVersion = it.header("t-rev").orEmpty(),
                            config = it.body!!.string(),
                        )
                        emitter.onSuccess(response)
                    } else {
                        // A non-2xx status or null body becomes this exception carrying the HTTP
                        // code, e.g. 503; missing version headers above simply become empty
                        // strings.
                        val error = ConfigRequestException(it.code, it.message)
                        emitter.onError(error)
                    }
                }
            }.onFailure { emitter.onError(it) }
        }
    }

    private fun buildFormBody(map: Map<String, String>): MultipartBody {
        val builder = MultipartBody.Builder()
            .setType(MultipartBody.FORM)

        serializer.addParamsTo(builder)

        map.forEach { (key, value) ->
            builder.addFormDataPart(key, value)
        }

        return builder.build()
    }
}
