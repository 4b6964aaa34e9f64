package app.bidding

import adapter.BidAdapterContract

/**
 * Supplies bid adapters. AuctionBidManager asks for them again on every auction.
 */
interface BidAdapterFactory {
    fun getAdapters(): List<BidAdapterContract>
}
