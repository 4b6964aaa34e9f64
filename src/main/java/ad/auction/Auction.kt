/*
 * Contract for an auction that yields one result and can be cancelled.
 */
package ad.auction

import io.reactivex.Single

/**
 * Common interface for auctions
 */
internal interface Auction<AdT> {
    val hasWinner: Boolean

    fun start(): Single<AuctionResult2<AdT>>

    fun cancel(): AuctionResult2<AdT>
}
