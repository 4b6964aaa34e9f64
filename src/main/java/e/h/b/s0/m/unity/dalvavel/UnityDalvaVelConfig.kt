/*
 * Adds price-keyed Unity placement ids, kept in ascending key order, to the shared post-bid
 * configuration.
 */
package e.h.b.s0.m.unity.dalvavel

import e.h.b.auction.DalvaVelConfig
import java.util.SortedMap

/**
 * Post Bid configuration interface.
 */
internal interface UnityDalvaVelConfig : DalvaVelConfig {

    val placements: SortedMap<Double, String>

}
