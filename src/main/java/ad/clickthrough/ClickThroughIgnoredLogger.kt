/*
 * Contract for reporting one ignored click-through; implementations decide where it goes.
 */
package ad.clickthrough

internal interface ClickThroughIgnoredLogger {
    fun log()
}
