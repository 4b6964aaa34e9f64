/*
 * Immutable holder of the step and priority, with data-class equality and copy.
 */
package e.h.b.auction

data class AdNetworkAuctionConfigImpl(
    override val step: Double,
    override val priority: Int,
) : AdFormatStrategy
