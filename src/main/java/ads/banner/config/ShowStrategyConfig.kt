/*
 * Pairs the stop and start strategy limits used for showing banners.
 */
package ads.banner.config

internal interface ShowStrategyConfig {
    val stopStrategyConfig: StopStrategyConfig
    val startStrategyConfig: StartStrategyConfig
}
