/*
 * Wraps the list of attempts recorded for one waterfall, in recording order.
 */
package app.waterfall

data class WaterfallData(
    val attempts: List<WaterfallAttemptData>
)
