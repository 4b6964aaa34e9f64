package bid.attempt

/**
 * One bid attempt for analytics. hasIssue() is true for any non-null issue, even an empty one.
 */
internal interface BidAttemptData {

    val adGroupName: String
    val adUnitName: String

    val cpm: Float

    val startTimestamp: Long
    val attemptDurationMillis: Long

    /**
     * For analytics: whether if was successful or not
     */
    val isSuccessful: Boolean

    /**
     * For analytics:
     *   null in case of success
     *   short text if failed
     */
    val issue: String?

    fun hasIssue() = issue != null
}
