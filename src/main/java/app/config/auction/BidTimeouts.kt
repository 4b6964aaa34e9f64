/*
 * Holds the fallback retry delays, in seconds, that AuctionConfigBuilder uses.
 */
package app.config.auction

val defaultTimeouts: List<Long> = listOf(15L, 15, 20, 30, 45, 60)
