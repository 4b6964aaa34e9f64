package lanvitec.cache.errors

import lanvitec.config.LanviTecConfig
import lanvitec.config.PromotionInfo

/**
 * Error count listener. It is implemented by [CacheErrorCounter] to handle cache errors according to
 * the received config
 */
internal interface CacheErrorCountListener {

    /**
     * Receives the thresholds used by [CacheErrorCounter]
     */
    fun onConfigReceived(lanviTecConfig: LanviTecConfig)

    /**
     * Check if related campaign reached an error limit.
     * If [LanviTecConfig.cacheErrorSkipThreshold] received in [onConfigReceived] is reached, [CacheErrorCounter]
     * returns true as a result of this method
     */
    fun isSkipThresholdReached(campaign: PromotionInfo): Boolean

    /**
     * Clear all error cached data for passed list of [PromotionInfo]
     */
    fun clearCacheData(campaigns: List<PromotionInfo>)
}
