/*
 * Contract for reporting one ignored close click; implementations decide where it goes.
 */
package ad.closeclick

internal interface CloseClickIgnoredLogger {
    fun log()
}
