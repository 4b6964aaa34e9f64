/*
 * Closed set of request payloads for RequestSender, each carrying the adid and app id together
 * with either a list of events or a single event.
 */
package app.analytics.connection

import app.event.model.EventDbo

internal sealed class ConnectionRequest {

    data class BatchEventRequest(
        val adid: String,
        val appId: String,
        val events: List<EventDbo>,
    ) : ConnectionRequest() {

        /**
         * The prefix tells batch and single requests apart in their text form.
         */
        override fun toString(): String = "BatchEvent(adid=$adid, appId=$appId, events=$events)"
    }

    data class SingleEventRequest(
        val adid: String,
        val appId: String,
        val event: EventDbo,
    ) : ConnectionRequest() {

        override fun toString(): String = "SingleEvent(adid=$adid, appId=$appId, event=$event)"
    }
}
