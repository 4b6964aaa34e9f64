/*
 * Sends a sync snapshot to the server as a JSON POST and parses the reply into SyncResponseDto.
 * fetchSync wraps the blocking OkHttp call in a Single that is subscribed on the io scheduler. It
 * fails early when no network is reported and turns any non-2xx response into an error carrying
 * the HTTP code and message.
 */
package app.consent.sync

import android.content.Context
import app.network.ConnectionManager
import app.consent.sync.dto.SyncRequestDto
import app.consent.sync.dto.SyncResponseDto
import app.ui.text.ConsentUrls
import com.google.gson.Gson
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * Internal client for handling Sync requests.
 */
internal class ConsentRemoteClient(
    private val context: Context,
    private val connectionManager: ConnectionManager,
    private val gson: Gson,
) : SyncApi {

    override fun fetchSync(
        instanceId: String,
        adid: String,
        easyAppId: String,
        dto: SyncRequestDto
    ): Single<SyncResponseDto> =
        Single.create<Response> { emitter ->
            runCatching {
                // Throwing here lets runCatching pass the missing network to emitter.onError, so
                // callers see it like any other failed call.
                if (!connectionManager.isNetworkAvailable()) {
                    throw Exception("Network not available")
                }

                // execute() blocks, which is why the Single runs on Schedulers.io().
                connectionManager.httpClient
                    .newCall(
                        Request.Builder()
                            .header("X-Easy-Installation-Id", instanceId)
                            .header("X-Easy-Advertising-Id", adid)
                            .header("X-Easy-Eaid", easyAppId)
                            .url(getUrl())
                            .post(getRequestBody(dto))
                            .build()
                    )
                    .execute()
            }
                .onSuccess(emitter::onSuccess)
                .onFailure(emitter::onError)
        }
            .map { response ->
                if (!response.isSuccessful) {
                    // isSuccessful covers codes 200 to 299. A 503, for example, becomes an error
                    // reading Response{code=503, message=...}.
                    throw Exception("Response{code=${response.code}, message=${response.message}}")
                }

                // A missing body is read as an empty string before parsing.
                val rawBody = response.body?.string().orEmpty()
                gson.fromJson(rawBody, SyncResponseDto::class.java)
            }
            .subscribeOn(Schedulers.io())

    private fun getRequestBody(dto: SyncRequestDto) =
        gson.toJson(dto, SyncRequestDto::class.java).toRequestBody(
            "application/json".toMediaType()
        )

    private fun getUrl() =
        "${ConsentUrls.resolveUrl(context)}/api/v1/applies".toHttpUrl()
}
