package analytics.aggregator

/**
 * Receiving timeout notifications from [FlushTimer].
 */
interface FlushListener {
    /**
     * Called when timer has ticked.
     */
    fun flush()
}
