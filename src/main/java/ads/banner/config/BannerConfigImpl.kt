/*
 * Data-class holder of all eight BannerConfig values; the generated equals, hashCode, copy and
 * toString cover every one of them, including the nested configs.
 */
package ads.banner.config

import e.h.b.t0.config.DalvaVelConfig
import prebid.PreBidConfig

internal data class BannerConfigImpl(
    override val isEnabled: Boolean,
    override val placements: Set<String>,
    override val shouldWaitDalvaVel: Boolean,
    override val retryStrategy: List<Long>,
    override val refreshStrategy: List<BannerRefreshStrategy>,
    override val preBidConfig: PreBidConfig,
    override val dalvaVelConfig: DalvaVelConfig,
    override val showStrategyConfig: ShowStrategyConfig
) : BannerConfig
