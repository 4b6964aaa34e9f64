/*
 * Pairs a step-and-priority strategy with an on/off flag for implementers.
 */
package e.h.b.auction

interface DalvaVelConfig {
    val auctionConfig: AdFormatStrategy
    val isEnabled: Boolean
}
