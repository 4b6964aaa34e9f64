package app.admob.dalvavel.config

import e.h.b.auction.DalvaVelConfig
import java.util.SortedMap

/**
 * Post-bid config that adds a price-ordered table of ad units.
 */
interface AdMobDalvaVelConfig : DalvaVelConfig {
    /**
     * Map of pairs (price floor, ad unit) that defines bid price and which ad unit use to serve ads.
     */
    val adUnitIds: SortedMap<Double, String>
}
