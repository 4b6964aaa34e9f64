/*
 * Data class that holds the four nullable stop limits, including the impression count.
 */
package ads.banner.config

internal data class StopStrategyConfigImpl(
    override val sessionTime: Long?,
    override val neededCount: Int?,
    override val levelAttempt: Int?,
    override val impressionCount: Int?
) : StopStrategyConfig
