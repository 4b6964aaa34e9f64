/*
 * The start strategy adds nothing beyond the three nullable StrategyLimits values.
 */
package ads.banner.config

internal interface StartStrategyConfig : StrategyLimits
