/*
 * Defines the banner ad settings: an enabled flag, a placement set, retry and refresh lists, and
 * nested pre-bid, DalvaVel and show-strategy configs.
 */
package ads.banner.config

import e.h.b.t0.config.DalvaVelConfig
import prebid.PreBidConfig

internal interface BannerConfig {

    val isEnabled: Boolean
    val placements: Set<String>
    val shouldWaitDalvaVel: Boolean
    val retryStrategy: List<Long>
    val refreshStrategy: List<BannerRefreshStrategy>
    val preBidConfig: PreBidConfig
    val dalvaVelConfig: DalvaVelConfig
    val showStrategyConfig: ShowStrategyConfig

    /**
     * Plain set membership, so an empty placements set makes every lookup false.
     */
    fun hasPlacement(placement: String): Boolean {
        return placement in placements
    }
}
