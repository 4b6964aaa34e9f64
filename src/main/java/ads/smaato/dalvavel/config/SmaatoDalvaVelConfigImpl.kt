/*
 * Data-class holder for the Smaato config values, with equals, hashCode and copy generated from
 * all three properties.
 */
package ads.smaato.dalvavel.config

import e.h.b.auction.AdFormatStrategy
import java.util.NavigableMap

internal data class SmaatoDalvaVelConfigImpl(
    override val isEnabled: Boolean,
    override val adSpaceIds: NavigableMap<Double, String>,
    override val auctionConfig: AdFormatStrategy
) : SmaatoDalvaVelConfig
