/*
 * Performs one blocking GET for server events and parses the JSON body into ServerEventsDto. A
 * missing ad id fails the Single, while an unreadable body succeeds with an empty event list.
 */
package app.serverevents.request

import com.google.gson.Gson
import app.events.server.ServerEventsDto
import analytics.settings.AnalyticsHosts
import app.device.api.DeviceInfo
import app.identification.AdIdRepository
import io.reactivex.Single
import okhttp3.CacheControl
import okhttp3.OkHttpClient
import okhttp3.Request

internal class ServerEventRequest(
    private val client: OkHttpClient,
    private val deviceInfo: DeviceInfo,
    private val gson: Gson = Gson()
) {

    fun exec(): Single<ServerEventsDto> {
        return Single.create { emitter ->
            val advertisingId = AdIdRepository.getInstance().googleAdId.onErrorReturnItem("").blockingGet().ifEmpty { null }
            // An ad id error and an empty id both map to null here.
            if (advertisingId == null) {
                emitter.onError(RuntimeException("Can't load server events: advertisingId is null"))
                return@create
            }
            val request: Request = Request.Builder()
                .url("${AnalyticsHosts.apiUrl}/events?revision=1")
                .addHeader("X-Easy-advertising-id", advertisingId)
                .addHeader("X-Easy-bundle-id", deviceInfo.bundleId)
                .addHeader("X-Easy-platform", "android")
                .cacheControl(CacheControl.FORCE_NETWORK)
                .get()
                .build()
            // execute is synchronous and runs on the subscribing thread. An exception it throws
            // inside Single.create is delivered as onError.
            val response = client.newCall(request).execute()
            // An empty or malformed body makes fromJson return null or throw, and both become
            // null.
            val result = runCatching {
                response.use { gson.fromJson(it.body?.string() ?: "", ServerEventsDto::class.java) }
            }.getOrNull()
            emitter.onSuccess(result ?: ServerEventsDto(events = emptyList()))
        }
    }
}
