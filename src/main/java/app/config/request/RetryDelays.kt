package app.config.request

/**
 * One shared schedule used by all three loaders, so changing it changes every retry policy.
 */
internal object RetryDelays {

    // Delays in seconds between successive retry attempts
    val retryDelays = intArrayOf(15, 25, 40, 60)
}
