/*
 * Holds the aggregator's flush interval in seconds, which defaults to 180.
 */
package analytics.aggregator.config

internal data class EventAggregatorConfig(
    val flushIntervalSec: Int
) {
    companion object {
        fun createDefault(): EventAggregatorConfig {
            return EventAggregatorConfig(flushIntervalSec = 180)
        }
    }
}
