package web.telemetry

import analytics.consent.ConsentInfoProvider
import analytics.event.Event
import web.ConnectionManager

internal class ConnectionTelemetry(
    connectionManager: ConnectionManager,
) : ConsentInfoProvider {

    /**
     * Seeded synchronously so collect has a value before the observable first emits; the init
     * subscription then overwrites it on every change.
     */
    private var connection: String = connectionManager.getConnectionType()

    init {
        // Keeps the cached connection type in sync with later changes
        connectionManager.asConnectionTypeObservable()
            .doOnNext { connection = it }
            .subscribe()
    }

    override fun collect(eventBuilder: Event.SimpleEventBuilder) {
        eventBuilder.putString("connection", connection)
    }
}
