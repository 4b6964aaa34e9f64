/*
 * Data-class implementation that holds one stop and one start strategy config.
 */
package ads.banner.config

internal data class ShowStrategyConfigImpl(
    override val stopStrategyConfig: StopStrategyConfig,
    override val startStrategyConfig: StartStrategyConfig
) : ShowStrategyConfig
