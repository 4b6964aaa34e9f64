package app.lanvitec.settings

interface CacheStorage {
    // *********************************************
    // Cache
    // *********************************************

    /**
     * Session number of last promo
     */
    var lastPromoSessionNumber: Int

    /**
     * Session number of last promo request
     */
    var lastPromoRequestSessionNumber: Int

    /**
     * Impression count stored for campaignId, raised by one on each incrementImpressions call.
     */
    fun getImpressions(campaignId: String): Int

    /**
     * Adds one to the count that getImpressions returns for the same campaignId.
     */
    fun incrementImpressions(campaignId: String)

    /**
     * Map with campaign id and number of rewarded impressions
     */
    var rewardedImpressions: Map<String, Int>

    /**
     * Reset error counter for given campaign
     */
    fun resetErrorCount(campaignId: String)

    /**
     * Increment error count for given campaignId
     */
    fun incrementErrorCount(campaignId: String)

    /**
     * Returns error quantity for given campaignId
     */
    fun getErrorCount(campaignId: String): Int
}
