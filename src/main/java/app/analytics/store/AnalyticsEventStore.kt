package app.analytics.store

/**
 * Per-session event counters of the aggregated events.
 */
interface AnalyticsEventStore {

    /**
     * Returns the stored count of each given event and resets those counters.
     */
    fun consumeEventCounts(events: Set<String>): Map<String, Int>

    /**
     * Adds one to the event's counter and returns the new count.
     */
    fun incrementEventCount(eventName: String): Int
}
