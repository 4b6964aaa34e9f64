package analytics.aggregator.settings

/**
 * Events aggregator class. Provided count data for certain events.
 */
interface EventAggregator {

    fun getEventCount(eventName: String): Int

    /**
     * Batch form of getEventCount for a set of event names.
     */
    fun countEvents(events: Set<String>): Map<String, Int>
}
