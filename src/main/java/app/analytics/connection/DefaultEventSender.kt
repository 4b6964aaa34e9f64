/*
 * Wraps events with the app id and the adid from ContextStorage into a ConnectionRequest and hands
 * it to the ManagedConnection, returning whatever status code the connection gives back.
 */
package app.analytics.connection

import app.analytics.enrichment.ContextStorage
import app.event.model.EventDbo

/**
 * Implementation of event sender.
 */
internal class DefaultEventSender(
    private val appId: String,
    private val deviceInfoProvider: ContextStorage,
    private val connectionManager: ManagedConnection,
) : EventSender {
    override fun sendBatch(events: List<EventDbo>): Int {
        // Without an adid nothing is sent and 1 is returned.
        val adid = deviceInfoProvider.adid ?: return 1
        val request = ConnectionRequest.BatchEventRequest(adid, appId, events)
        return connectionManager.sendRequest(request)
    }

    override fun sendSingle(event: EventDbo): Int {
        val adid = deviceInfoProvider.adid ?: return 1
        val request = ConnectionRequest.SingleEventRequest(adid, appId, event)
        return connectionManager.sendRequest(request)
    }
}
