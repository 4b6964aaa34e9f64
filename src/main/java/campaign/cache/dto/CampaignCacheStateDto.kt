package campaign.cache.dto

/**
 * All fields are nullable with defaults so Gson can read json that lacks them.
 */
data class CampaignCacheStateDto(
    val campaignId: String? = null,
    /**
     * Urls as a map key and local file name as a map value
     */
    val urlsToFileNamesMap: Map<String, String>? = null,
    val hasLoadErrors: Boolean? = null,
    val cacheTimestamp: Long? = null,
    val orientation: Int? = null
)
