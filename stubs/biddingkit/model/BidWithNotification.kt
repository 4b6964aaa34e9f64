// Stand-in for Facebook BiddingKit (the README names it), in the package the project imports: only the members it calls.
package biddingkit.model

/** A Facebook bid: price in cents, the ad payload, and the win/loss notices the bidder expects back. */
class BidWithNotification(
    val placementId: String,
    val price: Double,
    val payload: String
) {
    /** Notices sent for this bid, in order ("win" / "loss"). */
    val notices = mutableListOf<String>()

    fun notifyWin() {
        notices += "win"
    }

    fun notifyLoss() {
        notices += "loss"
    }
}
