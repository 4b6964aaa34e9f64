/*
 * Converts a ServerEventsDto into analytics events and drops entries that cannot be built.
 */
package app.serverevents.request

import analytics.event.CustomEvent.CustomEventBuilder
import analytics.event.Event
import app.events.server.ServerEventDto
import app.events.server.ServerEventsDto

internal class ServerEventResponseMapper {

    /**
     * A missing eventNameOrToken or network, or any exception during building, yields null.
     */
    private fun mapEvent(event: ServerEventDto): Event? {
        return kotlin.runCatching {
            val eventBuilder = CustomEventBuilder(requireNotNull(event.eventNameOrToken).toString())
            eventBuilder.putAllMap(event.params ?: emptyMap<String, Any?>())
            eventBuilder.withService(requireNotNull(event.network))
            eventBuilder.build()
        }.getOrNull()
    }

    fun map(dto: ServerEventsDto): List<Event> {
        // A null events list maps to an empty list.
        val events = dto.events ?: return emptyList()
        return mutableListOf<Event>().apply {
            for (event in events) {
                val builtEvent = mapEvent(event)
                if (builtEvent != null) {
                    add(builtEvent)
                }
            }
        }
    }
}
