package app.config.auction

/**
 * Default retry delays, in seconds.
 */
internal object DefaultPreBidDelays {

    /**
     * These values are converted to milliseconds by the mappers that use them.
     */
    val delays: List<Long> = listOf(15L, 15L, 20L, 30L, 45L, 60L)
}
