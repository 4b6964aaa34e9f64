/*
 * Immutable holder for the interstitial settings; as a data class, its equality, hashCode and
 * copy() come from these ten constructor fields.
 */
package app.interstitial.config

import e.h.b.t0.config.DalvaVelConfig
import prebid.PreBidConfig

data class InterstitialConfigImpl(
  override val isEnabled: Boolean,
  override val showWithoutConnection: Boolean,
  override val retryStrategy: List<Long>,
  override val placements: Set<String>,
  override val delay: Long,
  override val rewardedDelay: Long,
  override val shouldWaitDalvaVel: Boolean,
  override val gameDataConfig: GameDataConfig,
  override val preBidConfig: PreBidConfig,
  override val dalvaVelConfig: DalvaVelConfig
) : InterstitialConfig
