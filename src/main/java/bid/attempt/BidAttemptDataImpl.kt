/*
 * Holds the fields of one bid attempt as an immutable value, created through a fluent builder. The
 * builder starts every field at an empty string, zero, false or null, and each setter returns the
 * builder so calls can chain. build copies the current fields into a new value. setStartTimestamp
 * must be called before setAttemptDurationMillis, because the duration is computed from the start
 * value set at that moment.
 */
package bid.attempt

import app.core.ads.bid.log.BidManagerLog

internal class BidAttemptDataImpl(
    override val adGroupName: String,
    override val adUnitName: String,

    override val cpm: Float,

    override val startTimestamp: Long,
    override val attemptDurationMillis: Long,

    override val isSuccessful: Boolean,
    override val issue: String?
) : BidAttemptData {

    /**
     * Two attempts are equal only when all seven fields match, including a nullable issue.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BidAttemptDataImpl) return false

        if (adGroupName != other.adGroupName) return false
        if (adUnitName != other.adUnitName) return false
        if (cpm != other.cpm) return false
        if (startTimestamp != other.startTimestamp) return false
        if (attemptDurationMillis != other.attemptDurationMillis) return false
        if (isSuccessful != other.isSuccessful) return false
        if (issue != other.issue) return false

        return true
    }

    /**
     * Folds the fields in the same order as equals with the multiplier 31, counting true as 1 and
     * a null issue as 0.
     */
    override fun hashCode(): Int {
        var result = adGroupName.hashCode()
        result = 31 * result + adUnitName.hashCode()
        result = 31 * result + cpm.hashCode()
        result = 31 * result + startTimestamp.hashCode()
        result = 31 * result + attemptDurationMillis.hashCode()
        result = 31 * result + (if (isSuccessful) 1 else 0)
        result = 31 * result + (issue?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BidAttemptDataImpl(adGroupName=$adGroupName, adUnitName=$adUnitName, cpm=$cpm, startTimestamp=$startTimestamp, attemptDurationMillis=$attemptDurationMillis, isSuccessful=$isSuccessful, issue=$issue)"
    }

    internal class BidAttemptDataBuilder {

        private var adGroupName: String = ""
        private var adUnitName: String = ""

        private var cpm = 0.0f

        private var startTimestamp: Long = 0L
        private var attemptDurationMillis: Long = 0L

        private var successful: Boolean = false
        private var issue: String? = null

        fun setAdGroupName(value: String) = apply {
            adGroupName = value
        }

        fun setAdUnitName(value: String) = apply {
            adUnitName = value
        }

        fun setCpm(cpm: Float) = apply {
            this.cpm = cpm
        }

        fun setStartTimestamp(startTimestamp: Long) = apply {
            this.startTimestamp = startTimestamp
        }

        // Takes the end timestamp; the duration is measured from the start timestamp
        fun setAttemptDurationMillis(endTimestamp: Long) = apply {
            // Example: start 1000 and end 1250 give 250; setting the start again afterwards does
            // not recompute the duration.
            this.attemptDurationMillis = endTimestamp - startTimestamp
        }

        fun setIssue(value: String) = apply {
            this.issue = value
        }

        fun build(): BidAttemptData {
            // An empty issue only logs a warning and is still kept, so hasIssue reports true for
            // it.
            if (issue == "") {
                BidManagerLog.logWarning("BidAttemptData issue is empty (if there is no issue, should be null)")
            }

            // A negative duration, such as end 900 with start 1000 giving -100, is clamped to 0 in
            // the builder before copying.
            if (attemptDurationMillis < 0L) {
                attemptDurationMillis = 0L
            }

            return BidAttemptDataImpl(
                adGroupName = adGroupName,
                adUnitName = adUnitName,
                cpm = cpm,
                startTimestamp = startTimestamp,
                attemptDurationMillis = attemptDurationMillis,
                isSuccessful = successful,
                issue = issue
            )
        }
    }
}
