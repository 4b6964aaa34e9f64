/*
 * Holds an event's name, service and string params, and builds an analytics Event from them.
 */
package app.abtest.model

import analytics.event.CustomEvent
import analytics.event.Event

data class ServerEvent(
    var name: String = "",
    var service: String = "",
    var params: Map<String, String> = emptyMap()
) {
    /**
     * Convert [ServerEvent] to [Event]
     */
    fun toAnalyticsEvent(): Event {
        return CustomEvent.CustomEventBuilder(name).apply {
            withService(service)
            putAllMap(params)
            // For the "adjust" service, the event name is also passed as the adjust token.
            if ("adjust" == service) {
                withAdjustToken(adjustToken = name)
            }
        }.build()
    }

    override fun toString(): String {
        return "ServerEvent(name='$name', service='$service', params=$params)"
    }
}
