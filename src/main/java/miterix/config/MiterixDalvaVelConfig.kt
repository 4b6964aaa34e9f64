package miterix.config

import e.h.b.auction.DalvaVelConfig as PostBidConfig
import java.util.NavigableMap

/**
 * Post-bid config that maps price floors to Miterix spot ids.
 */
interface MiterixDalvaVelConfig : PostBidConfig {
    /**
     * Keyed by price so a lookup can pick the nearest floor; keys are Double floors.
     */
    val spots: NavigableMap<Double, String>
}
