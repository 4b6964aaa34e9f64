/*
 * Auction settings: minimum price, timeout in milliseconds, and an enabled flag.
 */
package e.h.b.t0.config

interface DalvaVelConfig {
    val minPrice: Double
    val auctionTimeoutMillis: Long
    val isEnabled: Boolean
}
