/*
 * Stop limits extend the three shared limits with a nullable impression count.
 */
package ads.banner.config

internal interface StopStrategyConfig : StrategyLimits {
    val impressionCount: Int?
}
