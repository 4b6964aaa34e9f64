/*
 * Sends analytics events over HTTP and reduces the outcome to an int status code. sendRequest
 * picks a builder by request type: a single event becomes one JSON object posted to the track
 * endpoint, and a batch becomes a JSON array posted to the pack endpoint. Each endpoint has an ad
 * variant, chosen by the event's isAdEvent flag. Every request carries the app id and the
 * request's adid as headers. The call blocks on the lazily built client, and the response code or
 * any exception is mapped to NO_ERROR or a failure code.
 */
package analytics.ets.network

import app.analytics.connection.ConnectionRequest
import app.analytics.connection.ConnectionRequest.BatchEventRequest
import app.analytics.connection.ConnectionRequest.SingleEventRequest
import app.analytics.connection.RequestSender
import app.network.ConnectionManager
import app.network.HttpInterceptor
import ets.module.EtsTrackerModule
import analytics.ets.network.jsonMediaType
import analytics.settings.AnalyticsHosts
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

internal class EtsRequestSender(
    private val appId: String,
    connectionManager: ConnectionManager,
    private val eventDboSerializer: JsonSerializer = JsonSerializer()
) : RequestSender {

    /**
     * Built on the first send from the connection manager's client via newBuilder, so it keeps
     * that client's settings and adds HttpInterceptor on top.
     */
    private val client by lazy {
        connectionManager
            .httpClient
            .newBuilder()
            .addInterceptor(HttpInterceptor())
            .build()
    }

    private fun buildBatchRequest(
        request: BatchEventRequest
    ): Request {
        // The endpoint follows the first event only, so a mixed batch goes entirely to one
        // endpoint. An empty batch makes first() throw, and because requests are built before the
        // try block, sendRequest does not catch that exception.
        return Request.Builder()
            .post(eventDboSerializer.serializeAll(request.events).toRequestBody(jsonMediaType))
            .url(getPackUrl(request.events.first().isAdEvent))
            .header(HEADER_APP_ID, appId)
            .header(HEADER_AD_ID, request.adid)
            .build()
    }

    private fun buildEventRequest(
        request: SingleEventRequest
    ): Request {
        return Request.Builder()
            .post(eventDboSerializer.serializeEvent2(request.event).toRequestBody(jsonMediaType))
            .url(getTrackUrl(request.event.isAdEvent))
            .header(HEADER_APP_ID, appId)
            .header(HEADER_AD_ID, request.adid)
            .build()
    }

    override fun sendRequest(request: ConnectionRequest): Int {
        val httpRequest = when (request) {
            is SingleEventRequest -> buildEventRequest(request)
            is BatchEventRequest -> buildBatchRequest(request)
        }

        // execute blocks the calling thread. Any exception it throws is logged and turned into
        // UNKNOWN_EXCEPTION, so the caller gets a code instead of an exception.
        return try {
            val response = client.newCall(httpRequest).execute()
            // The response is closed once its code is read.
            response.use { if (it.isAcceptedByServer) NO_ERROR else UNSUCCESSFUL_RESPONSE }
        } catch (e: Exception) {
            EtsTrackerModule.module.logFine("Error on sendRequest: ${e.message}")
            UNKNOWN_EXCEPTION
        }
    }

    // Any code below 500 counts as delivered, client errors included.
    private val Response.isAcceptedByServer get() = code in 200..499

    private fun getPackUrl(adEvent: Boolean): String {
        return if (adEvent) {
            AD_PACK_URL
        } else {
            PACK_URL
        }
    }

    private fun getTrackUrl(adEvent: Boolean): String {
        return if (adEvent) {
            AD_TRACK_URL
        } else {
            TRACK_URL
        }
    }

    companion object {
        /**
         * These are getters, so each request reads AnalyticsHosts.eventsUrl when it is built
         * rather than once when the class loads.
         */
        private val PACK_URL get() = "${AnalyticsHosts.eventsUrl}/pack"
        private val TRACK_URL get() = "${AnalyticsHosts.eventsUrl}/track"
        private val AD_PACK_URL get() = "${AnalyticsHosts.eventsUrl}/adpack"
        private val AD_TRACK_URL get() = "${AnalyticsHosts.eventsUrl}/adtrack"

        private const val HEADER_APP_ID = "x-easy-appid"
        private const val HEADER_AD_ID = "x-easy-adid"

        /**
         * Exceptions and rejected responses share one value, so callers cannot tell them apart.
         * For example, a 404 gives NO_ERROR, while a 503 gives 4.
         */
        private const val UNKNOWN_EXCEPTION = 4
        private const val UNSUCCESSFUL_RESPONSE = 4
        private const val NO_ERROR = 0
    }
}
