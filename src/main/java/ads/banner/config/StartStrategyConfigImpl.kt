/*
 * Data class whose three start limits may each be null; equality compares all three.
 */
package ads.banner.config

internal data class StartStrategyConfigImpl(
    override val sessionTime: Long?,
    override val neededCount: Int?,
    override val levelAttempt: Int?
) : StartStrategyConfig
