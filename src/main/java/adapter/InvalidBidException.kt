/*
 * Raised when a mapped bid has a non-positive price.
 */
package adapter

class InvalidBidException : Exception("missing_bid_price")
