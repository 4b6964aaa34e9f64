// Stand-in for Facebook BiddingKit (the README names it), in the package the project imports: only the members it calls.
package biddingkit.callback

import biddingkit.model.BidWithNotification

interface BidResponseCallback {
    fun handleBidResponse(response: BidWithNotification)
    fun handleBidResponseFailure(error: String?)
}
