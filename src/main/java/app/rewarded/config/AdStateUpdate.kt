package app.rewarded.config

import e.h.b.t0.config.DalvaVelConfig
import prebid.PreBidConfig

/** data structure with all enabled, placements and wait info */
interface AdStateUpdate {
  val isEnabled: Boolean
  val showWithoutConnection: Boolean
  val retryStrategy: List<Long>
  val placements: Set<String>
  val shouldWaitDalvaVel: Boolean
  val preBidConfig: PreBidConfig
  val dalvaVelConfig: DalvaVelConfig

  /**
   * Returns true if placements contains this placement.
   *
   * @param placement The placement to find.
   */
  operator fun contains(placement: String): Boolean {
    // Exact, case-sensitive match against the set; an empty placements set matches nothing, even
    // when isEnabled is true.
    return placement in placements
  }
}
