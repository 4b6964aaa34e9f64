/*
 * Models the outcome of a bid request as exactly one of two cases: a success carrying a bid, or a
 * failure carrying a short error text.
 */
package app.bidding

sealed class PreBidResult {

    /**
     * Equality and hash depend only on the bid, so two successes wrapping equal bids compare
     * equal.
     */
    class PreBidSuccess(val bid: Bid) : PreBidResult() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PreBidSuccess) return false

            if (bid != other.bid) return false

            return true
        }

        override fun hashCode(): Int {
            return bid.hashCode()
        }

        override fun toString(): String {
            return "Success(bid=$bid)"
        }
    }

    /**
     * Equality and hash depend only on the error text, and toString prints it under the label
     * Fail.
     */
    class PreBidFailure(val error: String) : PreBidResult() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PreBidFailure) return false

            if (error != other.error) return false

            return true
        }

        override fun hashCode(): Int {
            return error.hashCode()
        }

        override fun toString(): String {
            return "Fail(error=$error)"
        }
    }
}
