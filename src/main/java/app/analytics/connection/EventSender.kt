package app.analytics.connection

import app.event.model.EventDbo

/**
 * Abstraction for sending an events to the server.
 */
internal interface EventSender {

    /**
     * Sends a batch of events.
     *
     * @return A status code.
     */
    fun sendBatch(eventsBatch: List<EventDbo>): Int

    /**
     * Sends a single event.
     *
     * @return A status code.
     */
    fun sendSingle(event: EventDbo): Int
}
