/*
 * Maps campaigns and their URLs to files in a per-campaign folder under the app cache directory.
 * Temporary files get random UUID names in that folder. A cached URL resolves through the file
 * name stored for it in a CampaignCacheState.
 */
package lanvitec.cache

import android.content.Context
import campaign.cache.model.CampaignCacheState
import lanvitec.config.PromotionInfo
import java.io.File
import java.util.UUID

internal class CacheFiles {

    fun createTempFile(context: Context, campaign: PromotionInfo): File {
        val dir = getCampaignDir(context, campaign)
        return File(dir, UUID.randomUUID().toString())
    }

    fun getCampaignDir(context: Context, campaign: PromotionInfo) =
        getCacheDirectory(context, campaign.id)

    fun getCachedFile(context: Context, campaignCacheState: CampaignCacheState, url: String): File? =
        campaignCacheState.urlsToFileNamesMap[url]?.let {
            File(getCacheDirectory(context, campaignCacheState.campaignId), it)
        }

    fun getCacheDirectory(context: Context, campaignId: String): File {
        return File(context.cacheDir.toString() + "/modules-lanvitec/" + campaignId + "/")
    }
}
