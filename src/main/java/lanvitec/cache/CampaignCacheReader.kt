/*
 * Read side of the campaign cache: looks up one campaign's stored state.
 */
package lanvitec.cache

import campaign.cache.model.CampaignCacheState
import lanvitec.config.PromotionInfo

internal interface CampaignCacheReader {
    fun getCacheState(campaign: PromotionInfo): CampaignCacheState?
}
