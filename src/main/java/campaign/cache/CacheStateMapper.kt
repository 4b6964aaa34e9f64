/*
 * Converts cache state between the non-null model and the all-nullable DTO that gets serialized,
 * storing orientation as an integer code. toCacheState gives back null rather than throwing when a
 * required field is absent, so a partly written record reads as having no state.
 */
package campaign.cache

import campaign.cache.dto.CampaignCacheStateDto
import campaign.cache.model.CampaignCacheState

class CacheStateMapper {
    fun toDto(data: CampaignCacheState): CampaignCacheStateDto {
        return CampaignCacheStateDto(
            campaignId = data.campaignId,
            urlsToFileNamesMap = data.urlsToFileNamesMap,
            hasLoadErrors = data.hasLoadErrors,
            cacheTimestamp = data.cacheTimestamp,
            orientation = this.orientationToInt(data.orientation)
        )
    }

    fun toCacheState(dto: CampaignCacheStateDto): CampaignCacheState? {
        return runCatching {
            // Each requireNotNull throws IllegalArgumentException on a null field, which
            // runCatching turns into null; a null orientation is not fatal and becomes UNKNOWN
            // instead.
            CampaignCacheState(
                campaignId = requireNotNull(dto.campaignId),
                urlsToFileNamesMap = requireNotNull(dto.urlsToFileNamesMap),
                hasLoadErrors = requireNotNull(dto.hasLoadErrors),
                cacheTimestamp = requireNotNull(dto.cacheTimestamp),
                orientation = this.intToOrientation(dto.orientation)
            )
        }.getOrNull()
    }

    fun orientationToInt(orientation: CampaignCacheState.Orientation): Int {
        return when (orientation) {
            CampaignCacheState.Orientation.PORTRAIT -> 0
            CampaignCacheState.Orientation.LANDSCAPE -> 1
            CampaignCacheState.Orientation.UNKNOWN -> -1
        }
    }

    /**
     * Any code other than 0 or 1, null included, maps to UNKNOWN; for example 2 gives UNKNOWN, and
     * toDto writes UNKNOWN back as -1, so it round-trips.
     */
    fun intToOrientation(orientation: Int?): CampaignCacheState.Orientation {
        return when (orientation) {
            0 -> CampaignCacheState.Orientation.PORTRAIT
            1 -> CampaignCacheState.Orientation.LANDSCAPE
            else -> CampaignCacheState.Orientation.UNKNOWN
        }
    }

}
