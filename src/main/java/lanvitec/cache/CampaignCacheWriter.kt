/*
 * Write side of the campaign cache: queues caching or removal and checks whether a campaign is
 * cached.
 */
package lanvitec.cache

import lanvitec.config.PromotionInfo

internal interface CampaignCacheWriter {

    fun cache(campaigns: List<PromotionInfo>)
    fun remove(campaigns: List<PromotionInfo>)
    fun isCached(campaign: PromotionInfo): Boolean
}
