package adapter

import app.bidding.Bid

/**
 * Processed result of bid request.
 */
internal sealed class BidRequestResult {

    /**
     * Returned when a bid request is successful.
     *
     * @param adapterId - adapter id.
     * @param bid - [Bid] object.
     */
    data class Success(
        val adapterId: String,
        val bid: Bid
    ) : BidRequestResult()

    /**
     * Returned when a bid request was failed.
     *
     * @param adapterId - adapter id.
     * @param issue - information about the reason for the failure.
     */
    data class Fail(
        val adapterId: String,
        val issue: String
    ) : BidRequestResult()

}
