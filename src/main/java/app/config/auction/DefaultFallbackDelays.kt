package app.config.auction

/**
 * Default retry delays, in seconds.
 */
internal object DefaultFallbackDelays {

    /**
     * These values are converted to milliseconds by the mappers that use them.
     */
    val delays: List<Long> = listOf(10L, 10L, 15L, 25L, 40L, 60L)
}
