package campaign.cache

import campaign.cache.model.CampaignCacheState
import lanvitec.config.PromotionInfo
import io.reactivex.Completable

/**
 * Stores and checks the cache state of campaigns
 */
interface CacheStateManager {

    /**
     * Check if there is a valid state of prepared cache for the campaign.
     */
    fun hasCacheState(campaign: PromotionInfo): Boolean

    /**
     * Update campaign cache state info. Will be used to persist it
     */
    fun updateCacheState(
        campaign: PromotionInfo,
        campaignCacheState: CampaignCacheState
    ): Completable

}
