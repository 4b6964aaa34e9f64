/*
 * Immutable AdMob settings: an on/off flag, a price-floor-sorted map of ad unit ids, and the
 * auction strategy.
 */
package app.admob.dalvavel.config

import e.h.b.auction.AdFormatStrategy
import java.util.SortedMap

data class AdMobDalvaVelConfigImpl(
    override val isEnabled: Boolean,
    override val adUnitIds: SortedMap<Double, String>,
    override val auctionConfig: AdFormatStrategy
) : AdMobDalvaVelConfig
