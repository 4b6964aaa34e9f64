/*
 * Immutable record of one closed waterfall attempt: revenue, timing and outcome.
 */
package app.waterfall

data class WaterfallAttemptData(
    val adGroupName: String,
    val adUnitName: String,
    val cpm: Double,
    val startTimestamp: Long,
    val attemptDurationMillis: Long,
    val isSuccess: Boolean
)
