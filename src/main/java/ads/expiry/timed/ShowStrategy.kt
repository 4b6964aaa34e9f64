package ads.expiry.timed

import ads.banner.config.ShowStrategyConfig

/**
 * Gates ad shows by config filters and reports each switch between allowed and limited.
 */
internal interface ShowStrategy {

    var config: ShowStrategyConfig

    /**
     * Counts an event when an ad was needed for show.
     */
    fun countNeededShow()

    /**
     * Update strategy filter limits and start checking.
     */
    fun checkStrategy(
        onAllowed: () -> Unit,
        onLimited: (reason: String) -> Unit
    )

    /**
     * Counts a show and, after [showMillis] have passed, an impression.
     */
    fun scheduleShowCount(showMillis: Long)

    /**
     * Checks the show count against the limit of the `impression_count` filter.
     */
    fun canShow(): Boolean

    /**
     * Stop all timers and remove showing ad filters.
     */
    fun stop()
}
