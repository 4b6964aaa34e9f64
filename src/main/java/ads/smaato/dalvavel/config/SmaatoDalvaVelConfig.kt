/*
 * Extends DalvaVelConfig with a sorted map from Double keys to ad space ID strings.
 */
package ads.smaato.dalvavel.config

import e.h.b.auction.DalvaVelConfig
import java.util.NavigableMap

interface SmaatoDalvaVelConfig : DalvaVelConfig {
    val adSpaceIds: NavigableMap<Double, String>
}
