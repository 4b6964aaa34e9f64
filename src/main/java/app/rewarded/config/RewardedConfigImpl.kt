/*
 * Immutable value holder implementing AdStateUpdate; as a data class it gets equality, hashCode
 * and copy over all seven fields.
 */
package app.rewarded.config

import e.h.b.t0.config.DalvaVelConfig
import prebid.PreBidConfig

data class RewardedConfigImpl(
  override val isEnabled: Boolean,
  override val showWithoutConnection: Boolean,
  override val retryStrategy: List<Long>,
  override val placements: Set<String>,
  override val shouldWaitDalvaVel: Boolean,
  override val preBidConfig: PreBidConfig,
  override val dalvaVelConfig: DalvaVelConfig
) : AdStateUpdate
