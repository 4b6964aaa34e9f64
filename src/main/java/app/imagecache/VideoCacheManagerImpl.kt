/*
 * Downloads a video into the disk LRU cache under a key made from its URL by DeviceUtils.md5Hash.
 * It then checks the response, the free storage, the stored file size and whether the file plays,
 * and returns DownloadSuccess or a DownloadFailure; the two failures that ask for a retry are a
 * failed disk write and a size mismatch. Both public methods switch to Dispatchers.IO, and
 * isVideoPlayable reports unplayable files through the client error controller.
 */
package app.imagecache

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import app.imagecache.DownloadResult.DownloadFailure
import app.imagecache.DownloadResult.DownloadSuccess
import app.preload.DiskLruCacheHelper
import com.hyprmx.android.sdk.analytics.ClientErrorControllerIf
import com.hyprmx.android.sdk.network.NetworkController
import com.hyprmx.android.sdk.network.NetworkResponse
import com.hyprmx.android.sdk.utility.HyprMXLog
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

internal class VideoCacheManagerImpl(
    private val context: Context,
    private val clientErrorController: ClientErrorControllerIf,
    private val networkRequestController: NetworkController,
    private val diskLruCacheHelper: DiskLruCacheHelper,
    private val scope: CoroutineScope
) : CoroutineScope {

    /**
     * Reuses the injected scope's context, so coroutines launched on this instance share that
     * scope's job and dispatcher.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private fun getAvailableStorage(): Long = DeviceUtils.getAvailableStorageBytes()

    /**
     * Download the video with the provided url and store it in the disk cache. A failure is returned
     * if the response is unsuccessful, the data was not written to disk, there is insufficient disk
     * space available, or the downloaded size does not match the response length.
     *
     * @param url The video download url.
     */
    suspend fun downloadVideo(url: String) = withContext(Dispatchers.IO) {
        HyprMXLog.d("Starting video download.")
        try {
            val assetKey = DeviceUtils.md5Hash(url)
            diskLruCacheHelper.delete(assetKey) // Remove any existing entry before starting the new download.
            // The response body is streamed straight into the cache under assetKey, and the result
            // of put becomes responseResult.value.
            val responseResult = networkRequestController.request(
                url = url,
                responseReader = { inputStream ->
                    diskLruCacheHelper.put(assetKey, inputStream)
                }
            )

            // A failed request or an unsuccessful response code gives a failure without retry.
            if (responseResult !is NetworkResponse.Success || !responseResult.isResponseCodeSuccessful) {
                return@withContext DownloadFailure()
            }

            // The put result was false, meaning the body was not written to disk, so a retry is
            // allowed.
            if (responseResult.value == false) {
                HyprMXLog.e("Download not put to disk.")
                return@withContext DownloadFailure(retry = true)
            }

            val freeSpace = getAvailableStorage()
            // This check runs after the body is already cached, and an equal size also fails:
            // length 500 with 500 bytes free fails.
            if (responseResult.length >= freeSpace) {
                clientErrorController.sendClientError(
                    ErrorCollectionType.HYPRErrorTypeVastCachingAssetError,
                    "Failed to cache vast video. Insufficient storage. \n                  Free space left: $freeSpace, \n                  video length: ${responseResult.length}, \n                  video url: $url".trimMargin()
                )
                return@withContext DownloadFailure()
            }

            val contentLength = diskLruCacheHelper.getFileSize(assetKey)
            val diskFileValid = isVideoPlayable(assetKey)

            when {
                // The stored size must equal the response length; 900 bytes stored against 1000
                // expected gives a failure that asks for a retry.
                contentLength != responseResult.length -> {
                    HyprMXLog.e(
                        "Incomplete Download. \n                |Downloaded: $contentLength. Expected: ${responseResult.length}.".trimMargin()
                    )

                    return@withContext DownloadFailure(retry = true)
                }
            }

            // An unplayable file still returns success, with the playability flag set to false.
            DownloadSuccess(diskFileValid, responseResult.length)
        } catch (e: Exception) {
            // Cancellation is also caught here as an Exception; isActive only chooses the log
            // message, and both paths return a failure without retry.
            if (isActive) {
                HyprMXLog.e("Exception downloading video", e)
            } else {
                HyprMXLog.d("Download cancelled for $url")
            }

            DownloadFailure()
        }
    }

    private fun isCached(mediaFilePath: String): Boolean {
        return DeviceUtils.isPlayableMedia(mediaFilePath)
    }

    /**
     * Returns true unless the cached file at the asset key's path is not playable media, in which
     * case the problem is logged and also sent as a VAST caching error.
     */
    suspend fun isVideoPlayable(assetKey: String) = withContext(Dispatchers.IO) {
        var isPlayable = true
        if (!isCached(diskLruCacheHelper.getFilePath(assetKey, context))) {
            val logMessage = "Video NOT playable with asset key: $assetKey"
            HyprMXLog.e(logMessage)
            clientErrorController.sendClientError(
                ErrorCollectionType.HYPRErrorTypeVastCachingAssetError,
                logMessage
            )
            isPlayable = false
        }
        isPlayable
    }
}
