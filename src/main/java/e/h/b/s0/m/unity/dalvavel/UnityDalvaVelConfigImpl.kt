package e.h.b.s0.m.unity.dalvavel

import e.h.b.auction.AdFormatStrategy
import java.util.SortedMap

/**
 * Post Bid configuration implementation.
 */
internal data class UnityDalvaVelConfigImpl(

        override val isEnabled: Boolean,
        override val placements: SortedMap<Double, String>,
        override val auctionConfig: AdFormatStrategy

) : UnityDalvaVelConfig
