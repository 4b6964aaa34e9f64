/*
 * Builds event JSON by string templates: one object with tname, ttime and payload per event, or an
 * array of them, where an empty list gives [].
 */
package analytics.ets.network

import app.event.model.EventDbo

internal class JsonSerializer {

    internal fun serializeEvent2(event: EventDbo): String {
        return serializeEvent(event)
    }

    fun serializeAll(events: List<EventDbo>) =
            events.joinToString(",", "[", "]") {
                serializeEvent(it)
            }

    /**
     * payloadText is inserted without quotes, so it must already be JSON text.
     */
    private fun serializeEvent(event: EventDbo) =
            """{"tname":"${event.name}","ttime":${event.timestamp},"payload":${event.payloadText}}"""

}
