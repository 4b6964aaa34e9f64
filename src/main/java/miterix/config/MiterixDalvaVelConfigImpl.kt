/*
 * Holds the Miterix post-bid settings as one value: the enable flag, the price-to-spot map and the
 * auction strategy.
 */
package miterix.config

import e.h.b.auction.AdFormatStrategy
import java.util.NavigableMap

data class MiterixDalvaVelConfigImpl(
    override val isEnabled: Boolean,
    override val spots: NavigableMap<Double, String>,
    override val auctionConfig: AdFormatStrategy
) : MiterixDalvaVelConfig
