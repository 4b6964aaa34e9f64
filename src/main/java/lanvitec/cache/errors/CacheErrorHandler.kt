package lanvitec.cache.errors

import lanvitec.config.PromotionInfo

/**
 * Notified of errors occurred while caching a campaign.
 * It is used by [CampaignCacher] of cache module
 */
internal interface CacheErrorHandler {
    /**
     * Called once per failed campaign pass, with the first error that stopped its url chain.
     */
    fun onCacheError(cacheableCampaign: PromotionInfo, error: Throwable)
}
