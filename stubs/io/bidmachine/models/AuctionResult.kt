// Stand-in for the BidMachine SDK (the README names it): only the members the project calls.
package io.bidmachine.models

/** Result of a stand-in auction: the winning CPM. */
class AuctionResult(val id: String, val price: Double)
