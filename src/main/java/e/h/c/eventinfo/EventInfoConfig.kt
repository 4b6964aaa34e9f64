/*
 * Exposes per-event metadata keyed by event name, plus the set of names to aggregate. The empty
 * instance misses on every lookup.
 */
package e.h.c.eventinfo

import analytics.event.EventInfo

internal interface EventInfoConfig {

    fun getEventInfoMap(): Map<String, EventInfo>

    fun getAggregationEvents(): Set<String>

    companion object {
        fun createEmpty(): EventInfoConfig {
            return DefaultEventInfoConfig(emptyMap(), emptySet())
        }
    }
}
