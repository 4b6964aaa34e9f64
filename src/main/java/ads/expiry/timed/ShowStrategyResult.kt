/*
 * The outcome of a filter check: either Allowed, or Limited with a reason.
 */
package ads.expiry.timed

internal sealed class ShowStrategyResult {

    object Allowed : ShowStrategyResult() {
        override fun toString(): String = "Allowed"
    }

    data class Limited(val reason: String) : ShowStrategyResult()
}
