/*
 * Downloads the event-info CSV for an app id and app version as a Single that runs a blocking HTTP
 * call each time it is subscribed. It sends the stored ETag for a conditional request. A 304 or
 * any other non-success status becomes an error, and only a successful response updates the stored
 * ETag before the body is emitted.
 */
package e.h.c.eventinfo

import android.content.Context
import app.extensions.isNotNullOrEmpty
import app.network.ConnectionManager
import app.network.NetworkGate
import analytics.settings.AnalyticsHosts
import io.reactivex.Single
import okhttp3.Request

internal class EventInfoConfigDownloader(
    context: Context,
    connectionManager: ConnectionManager,
    private val appVersion: String,
    private val settings: EventInfoConfigSettings
) : NetworkGate(context, connectionManager) {

    private fun getEndpoint(easyAppId: String): String {
        // Example: app id abc and version 2.0 give eventInfoUrl/abc/2.0/config.csv, so each app
        // version has its own file.
        return "${AnalyticsHosts.eventInfoUrl}/$easyAppId/${appVersion}/config.csv"
    }

    fun fetchConfig(easyAppId: String): Single<String> {
        return Single.create { emitter ->
            if (easyAppId.isEmpty()) {
                emitter.onError(Throwable("EasyAppId is missing"))
                return@create
            }
            val client = connectionManager.httpClient

            val request = Request.Builder().apply {
                url(getEndpoint(easyAppId))
                val eTag = settings.eventInfoConfigETag
                // Sending the last ETag lets the server answer 304 when the file has not changed.
                if (eTag.isNotNullOrEmpty) {
                    header("If-None-Match", eTag)
                }
            }.build()

            val response = client.newCall(request).execute()
            if (!response.isSuccessful) {
                // An unchanged file is reported as an error, so subscribers keep whatever config
                // they already hold.
                if (response.code == 304) {
                    emitter.onError(Throwable("not changed"))
                } else {
                    emitter.onError(Throwable(response.body?.string()))
                }
                return@create
            }

            val body = response.body?.string().orEmpty()

            val newETag = response.header("ETag")
            if (newETag != null) {
                // The ETag is saved only after a successful response, so a failed request keeps
                // the previous one.
                settings.eventInfoConfigETag = newETag
            }

            emitter.onSuccess(body)
        }
    }
}
