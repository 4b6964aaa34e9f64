/*
 * Read-only interstitial settings that bundle on/off flags, retry timings, placement names, delays
 * and nested game-data, prebid and DalvaVel configurations.
 */
package app.interstitial.config

import e.h.b.t0.config.DalvaVelConfig
import prebid.PreBidConfig

interface InterstitialConfig {

  val isEnabled: Boolean

  val showWithoutConnection: Boolean

  val retryStrategy: List<Long>

  val placements: Set<String>

  /**
   * True only for an exact string match against a member of placements.
   */
  fun hasPlacement(placement: String) = placements.contains(placement)

  val delay: Long

  val rewardedDelay: Long

  val shouldWaitDalvaVel: Boolean

  val gameDataConfig: GameDataConfig

  val preBidConfig: PreBidConfig

  val dalvaVelConfig: DalvaVelConfig

}
