/*
 * Adds the current connection type to analytics events under "connection". It uses the value read
 * at construction until the manager's stream reports a change.
 */
package web.telemetry

import analytics.provider.ConsentInfoProvider
import analytics.event.Event
import app.network.ConnectionManager

internal class ConnectionTelemetry(
    connectionManager: ConnectionManager,
) : ConsentInfoProvider {

    private var connection: String = connectionManager.getConnectionType()

    init {
        // Keeps the cached connection type in sync with later changes
        connectionManager.observeConnectionType()
            .doOnNext { connection = it }
            .subscribe()
    }

    override fun decorate(eventBuilder: Event.SimpleEventBuilder) {
        eventBuilder.putString("connection", connection)
    }
}
