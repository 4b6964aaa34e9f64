package e.h.b.n0.control

/**
 * Supplies escalating delays between retries, stepping through a list of delays.
 */
interface RetryStrategy {

    /**
     * Gets next delay.
     */
    fun nextDelay(): Long

    /**
     * Updates current [RetryStrategy]
     */
    fun setStrategy(retryStrategy: List<Long>)

    /**
     * Reset current [RetryStrategy] to first element
     */
    fun reset()
}
