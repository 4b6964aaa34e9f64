package campaign.cache.model

data class CampaignCacheState(
    val campaignId: String,
    /**
     * Urls as a map key and local file name as a map value
     */
    val urlsToFileNamesMap: Map<String, String>,
    val hasLoadErrors: Boolean,
    val cacheTimestamp: Long,
    val orientation: Orientation,
) {
    /**
     * UNKNOWN is stored as -1 and never passes validation.
     */
    enum class Orientation {
        PORTRAIT,
        LANDSCAPE,
        UNKNOWN
    }
}
