/*
 * Applies one video download result to its asset entity and tells the caller whether to download
 * again. Failures raise the entity's failure count and may clear the cached file. Playable
 * successes record length, cache date and completion, while unplayable files are cleared and
 * counted. Success results are saved through the controller.
 */
package app.preload

import app.imagecache.DeviceUtils
import app.imagecache.DownloadResult
import com.hyprmx.android.sdk.api.data.AssetCacheEntity
import com.hyprmx.android.sdk.utility.HyprMXLog

/**
 * Handles processing of video download results with error handling.
 */
internal class VideoDownloadProcessor(
    private val controller: CacheController,
    private val result: DownloadResult,
    private val entity: AssetCacheEntity
) {

    /**
     * Processes the DownloadResult and takes the appropriate action regarding video caching.
     *
     * @return true if the video needs to be recached, false otherwise
     */
    suspend fun processVideoDownloadResult(): Boolean {
        try {
            // Only a failure can return true; both success branches and a caught
            // IllegalStateException end at return false.
            when (result) {
                is DownloadResult.DownloadFailure -> {
                    HyprMXLog.w("Error caching video for url: ${entity.assetUrl}")
                    // increment asset caching failures
                    entity.assetCachingFailures += 1

                    // if the failure result is flagged, clear the asset and handle the caching failure
                    if (result.retry) {
                        // clear this asset
                        controller.clearAssetCache(entity.assetUrl)
                        // A failure flagged for retry always clears the asset and calls this,
                        // independent of the count check below.
                        controller.handleCachingFailure()
                    }

                    // recache the asset until it has failed more than twice
                    if (entity.assetCachingFailures <= 2) {
                        // indicate to the caller that we need to try recaching this asset
                        return true
                    } else {
                        // The count has passed 2. Traced: the first failure gives 1 and true, the
                        // second gives 2 and true, the third gives 3 and reaches here.
                        controller.handleCachingFailure()
                        return false
                    }
                }
                is DownloadResult.DownloadSuccess -> {
                    // check the playable flag
                    if (result.playable) {
                        HyprMXLog.d("Video successfully cached for url: ${entity.assetUrl}")
                        // set the entity length
                        entity.length = result.length
                        // set the last cache date and reset the failure count and set the cache complete flag
                        entity.lastCacheDate = DeviceUtils.getGmtTimestamp()
                        entity.assetCachingFailures = 0
                        // Resetting the count to 0 gives a later failure a fresh two retries.
                        entity.cacheComplete = true
                    } else {
                        // the video is not playable, so delete it and count the failure
                        HyprMXLog.d("Video is not playable for url: ${entity.assetUrl}")
                        // clear the asset
                        controller.clearAssetCache(entity.assetUrl);
                        // An unplayable file is counted but never triggers a retry here, because
                        // the method still returns false.
                        entity.assetCachingFailures++
                    }
                    // save the updated entity
                    controller.saveAssetEntity(entity.assetUrl, entity)
                }
            }
        } catch (e: IllegalStateException) {
            HyprMXLog.e("Exception while putting video to disk", e)
        }
        // The caller treats this as "do not recache".
        return false
    }
}
