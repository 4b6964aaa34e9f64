/*
 * Serves the event-info map and the aggregation set exactly as they were passed in, with no
 * filtering.
 */
package e.h.c.eventinfo

import analytics.event.EventInfo

internal class DefaultEventInfoConfig(
    private val eventInfoMap: Map<String, EventInfo>,
    private val eventsForAggregation: Set<String>
) : EventInfoConfig {
    override fun getAggregationEvents(): Set<String> {
        return eventsForAggregation
    }

    override fun getEventInfoMap(): Map<String, EventInfo> {
        return eventInfoMap
    }
}
