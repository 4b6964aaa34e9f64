/*
 * Gates the server events request on network availability from NetworkGate, runs it on the io
 * scheduler and maps the resulting DTO into Event objects through ServerEventResponseMapper.
 */
package app.serverevents.request

import android.content.Context
import analytics.event.Event
import analytics.logging.AnalyticsLog
import app.events.server.ServerEventsDto
import app.network.NetworkGate
import app.network.ConnectionManager
import app.device.api.DeviceInfo
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.schedulers.Schedulers

internal class ServerEventsLoader(
    context: Context,
    connectionManager: ConnectionManager,
    private val deviceInfo: DeviceInfo = DeviceInfo(context),
    private val responseMapper: ServerEventResponseMapper = ServerEventResponseMapper()
) : NetworkGate(context, connectionManager) {

    /**
     * The request starts only after observeNetworkAvailable emits. Request and network errors are
     * logged here and still passed on to the caller, and mapping runs only on success.
     */
    fun loadEvents(): Single<List<Event>> {
        return observeNetworkAvailable()
            .subscribeOn(Schedulers.io())
            .flatMap { loadEvents(it) }
            .doOnError { logLoadError(it) }
            .map { responseMapper.map(it) }
    }

    /**
     * Builds a fresh ServerEventRequest on each load, using the connection manager's httpClient.
     */
    private fun loadEvents(connectionActive: Boolean): SingleSource<ServerEventsDto> {
        return ServerEventRequest(connectionManager.httpClient, deviceInfo)
            .exec()
    }

    private fun logLoadError(error: Throwable) {
        AnalyticsLog.e("LoadServerEvents error: ${error.message}")
    }
}
