/*
 * Supplies the bid adapters that each auction filters and then queries.
 */
package app.bidding

import adapter.BidAdapterContract

internal interface BidAdapterFactory {
    val adapters: List<BidAdapterContract>
}
