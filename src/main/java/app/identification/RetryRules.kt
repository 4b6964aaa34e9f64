package app.identification

/** Retry delays in seconds for Google Ad Id and Firebase Instance Id loading. */
internal val RETRY_RULES = intArrayOf(5, 15, 30, 5 * 60)

/** Shorter retry delays in seconds. */
internal val RETRY_RULES_FINE = intArrayOf(2, 2, 2, 5, 7, 15, 60)

/** Retry delays in seconds for Adjust id loading. */
internal val RETRY_RULES_ADJUST = intArrayOf(2)
