/*
 * Shared nullable limits: a Long session time and two Int counts.
 */
package ads.banner.config

internal interface StrategyLimits {
    val sessionTime: Long?
    val neededCount: Int?
    val levelAttempt: Int?
}
