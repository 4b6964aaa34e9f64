/*
 * Keeps each campaign's cache state as JSON in a fixed file inside that campaign's cache directory
 * and decides whether that state is usable. Writing goes from model through the mapper's DTO to
 * Gson text, and reading reverses that path, turning a missing, empty, unreadable or malformed
 * file into null. Both directions go through isCacheStateValid: an invalid state is never written,
 * and the campaign directory is deleted instead. A stored state that no longer validates reads as
 * absent. Validity also depends on files on disk, so hasCacheState can turn false once cached
 * files vanish.
 */
package campaign.cache

import android.content.Context
import campaign.cache.dto.CampaignCacheStateDto
import campaign.cache.model.CampaignCacheState
import com.google.gson.Gson
import lanvitec.config.PromotionInfo
import lanvitec.cache.CacheFiles
import lanvitec.module.LanviTecModule
import lanvitec.storage.safeDeleteCompletable
import io.reactivex.Completable
import com.google.gson.JsonParseException
import java.io.File
import java.io.IOException

/**
 * Using simple json format in a file to cache campaign cache state
 */
internal class FileCacheStateManager(
    val context: Context,
    val gson: Gson = Gson(),
    val cacheFileProvider: CacheFiles = CacheFiles(),
    val mapper: CacheStateMapper = CacheStateMapper(),
) : CacheStateManager {

    companion object {
        private const val CACHE_STATE_FILE_NAME = "state.json"
    }

    override fun hasCacheState(campaign: PromotionInfo): Boolean {
        return this.readCacheState(campaign) != null
    }

    override fun updateCacheState(
        campaign: PromotionInfo,
        campaignCacheState: CampaignCacheState
    ): Completable {
        LanviTecModule.logFine("CacheStateManager#updateCacheState, data: $campaignCacheState")
        // Validation runs at call time, before anyone subscribes, while the file write is deferred
        // into fromAction and only happens on subscription; a write failure surfaces as the
        // Completable's error.
        return if (isCacheStateValid(campaignCacheState, campaign)) {
            Completable.fromAction {
                this.getCacheFile(context, campaign)
                    .writeText(
                        gson.toJson(
                            mapper.toDto(campaignCacheState),
                            CampaignCacheStateDto::class.java
                        )
                    )
            }
        } else {
            // invalid state: drop the whole campaign cache directory
            cacheFileProvider.getCampaignDir(context, campaign).safeDeleteCompletable()
        }
    }

    /**
     * The state file sits in the same campaign directory that an invalid update deletes, so after
     * such a deletion this file no longer exists and readCacheState returns null.
     */
    fun getCacheFile(context: Context, campaign: PromotionInfo): File {
        return File(cacheFileProvider.getCampaignDir(context, campaign), CACHE_STATE_FILE_NAME)
    }

    fun readCacheState(campaign: PromotionInfo): CampaignCacheState? {
        val cacheFile = getCacheFile(context, campaign)
        if (!cacheFile.exists()) {
            LanviTecModule.logFine("Can't get campaign cache state: file doesn't exist, campaign: $campaign")
            return null
        }
        // An empty or corrupt file reads as absent state; missing fields are turned into null
        // by the mapper.
        val cacheState = try {
            val stringData = cacheFile.readText()
            val readState = gson.fromJson(stringData, CampaignCacheStateDto::class.java)
            // Gson yields null for empty input; a JSON object with missing fields instead produces
            // a DTO full of nulls, which the mapper rejects.
            if (readState == null) {
                LanviTecModule.logFine("Can't get campaign cache state: file is empty, campaign: $campaign")
                return null
            }
            mapper.toCacheState(readState)
        } catch (e: IOException) {
            LanviTecModule.logFine("Can't get campaign cache state: read failed, campaign: $campaign")
            return null
        } catch (e: JsonParseException) {
            LanviTecModule.logFine("Can't get campaign cache state: malformed data, campaign: $campaign")
            return null
        }
        // A null from the mapper falls through to validation, which rejects it and logs it as
        // missing state.
        return if (isCacheStateValid(cacheState, campaign)) cacheState else null
    }

    fun isCacheStateValid(
        cacheState: CampaignCacheState?,
        campaign: PromotionInfo
    ): Boolean {
        // Checks run in a fixed order and the first failure logs its reason and returns false; the
        // disk probes in the final branch run only after all in-memory fields have passed.
        if (cacheState == null) {
            LanviTecModule.logFine("Cache state is not valid: cache state is missing/null, campaign: $campaign")
            return false
        }

        // has errors during load
        if (cacheState.hasLoadErrors) {
            LanviTecModule.logFine("Cache state is not valid: hasLoadErrors is true, campaign: $campaign")
            return false
        }

        if (cacheState.campaignId != campaign.id) {
            LanviTecModule.logFine("Cache state is not valid: requested campaign id doesn't match stored in cache state, campaign: $campaign")
            return false
        }

        if (cacheState.orientation == CampaignCacheState.Orientation.UNKNOWN) {
            LanviTecModule.logFine("Cache state is not valid: orientation is unknown, campaign: $campaign")
            return false
        }

        // Besides being non-empty, the map must contain campaign.name itself as a key, and then
        // every key must resolve to an existing cached file. For example, with a map of a to f1
        // and b to f2, where b's file was deleted, the result is false.
        return if (cacheState.urlsToFileNamesMap.isEmpty()) {
            LanviTecModule.logFine("Cache state is not valid: no urls")
            false
        } else if (!cacheState.urlsToFileNamesMap.containsKey(campaign.name)){
            LanviTecModule.logFine("Cache state is not valid: url to cache is not in urls map")
            false
        } else {
            for (url in cacheState.urlsToFileNamesMap.keys) {
                val cachedFile = cacheFileProvider.getCachedFile(context, cacheState, url)
                if (cachedFile == null || !cachedFile.exists()) {
                    LanviTecModule.logFine("Cache state is not valid: not all urls are cached. Missing url: $url")
                    return false
                }
            }
            LanviTecModule.logFine("Cache state is valid, campaign: $campaign")
            return true
        }
    }
}
