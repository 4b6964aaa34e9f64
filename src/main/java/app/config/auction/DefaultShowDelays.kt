package app.config.auction

/**
 * Default retry delays, in seconds.
 */
internal object DefaultShowDelays {

    /**
     * These values are converted to milliseconds by the mappers that use them.
     */
    val delays: List<Long> = listOf(30L, 40L, 50L, 60L)
}
