/*
 * Downloads images through the network controller, decodes them to bitmaps and keeps them in two
 * cache levels: soft references in a shared memory map, and PNG files in the app cache directory
 * named by the URL's hash code. Lookups check the memory map first and then the file, and
 * retrieveBitmap downloads when neither holds the URL. Each download goes through
 * downloadAndCacheBitmap, which marks the URL in the in-progress set, fetches with retries, fills
 * both caches and then clears the mark. All work runs on the IO dispatcher.
 */
package app.imagecache

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.hyprmx.android.sdk.network.NetworkController
import com.hyprmx.android.sdk.network.NetworkResponse
import com.hyprmx.android.sdk.utility.HyprMXLog
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.SoftReference
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImageCacheManager(
    private val context: Context,
    private val networkController: NetworkController,
    private val memoryCache: MutableMap<String, SoftReference<Bitmap?>> = ConcurrentHashMap(),
    private val retryCount: Int = 3
)
    : ImageCache {

    /**
     * URLs being downloaded right now; add returns false when the URL is already present, which is
     * how duplicate downloads are skipped.
     */
    private val inProgressUrls: MutableSet<String> = ConcurrentHashMap.newKeySet<String>()

    override suspend fun isMapped(imageUrl: String): Boolean = withContext(Dispatchers.IO) {
        // A key counts as mapped even when its soft reference has been cleared; getBitmapFromCache
        // then falls back to the file.
        return@withContext if (memoryCache.containsKey(imageUrl)) {
            true
        } else openImageFileByUrl(imageUrl).exists()
    }

    override suspend fun downloadAndCacheImage(imageUrl: String) {
        withContext(Dispatchers.IO) {
            when {
                isMapped(imageUrl) -> {
                    HyprMXLog.d("Image $imageUrl already cached")
                }
                // A true result from add also marks the URL, so the add inside
                // downloadAndCacheBitmap leaves the set unchanged.
                !inProgressUrls.add(imageUrl) -> {
                    HyprMXLog.d("Image $imageUrl download already in progress")
                }
                else -> {
                    downloadAndCacheBitmap(imageUrl)
                }
            }
        }
    }

    override suspend fun retrieveBitmap(imageUrl: String): ImageResult<Bitmap> = withContext(Dispatchers.IO) {
        HyprMXLog.d("fetching [$imageUrl]")

        return@withContext when {
            isMapped(imageUrl) -> {
                val bitmap = getBitmapFromCache(imageUrl)
                if (bitmap == null) {
                    // Reached when the map holds a cleared reference and the file is missing or
                    // fails to decode.
                    ImageResult.Error("Failed to retrieve image from cache", 0, null)
                } else {
                    ImageResult.Success(bitmap)
                }
            }
            else -> {
                downloadAndCacheBitmap(imageUrl)
            }
        }
    }

    private suspend fun downloadAndCacheBitmap(imageUrl: String): ImageResult<Bitmap> = withContext(Dispatchers.IO) {
        inProgressUrls.add(imageUrl)
        val bitmap = fetchBitmap(imageUrl)
        bitmap?.let {
            putBitmapToCaches(
                bitmap = it,
                urlKey = imageUrl
            )
        }
        // The mark is removed whether or not the fetch succeeded, so a failed URL can be requested
        // again later.
        inProgressUrls.remove(imageUrl)
        return@withContext if (bitmap == null) {
            ImageResult.Error("Failed to download and cache image", 0, null)
        } else {
            ImageResult.Success(bitmap)
        }
    }

    private suspend fun getBitmapFromCache(imageUrl: String): Bitmap? =
        withContext(Dispatchers.IO) {
            // Soft cache, returns null if data has been deleted from memory
            var bitmap = memoryCache[imageUrl]?.get()

            // A second level cache is added, disk cache
            // Load from disk, and return a bitmap object using [BitmapFactory.decodeFile]
            if (bitmap == null) {
                bitmap = getBitmapFromFileCache(imageUrl)
            }

            return@withContext bitmap
        }

    private suspend fun getBitmapFromFileCache(
        imageUrl: String
    ): Bitmap? = withContext(Dispatchers.IO) {
        val imageFile = openImageFileByUrl(imageUrl)
        return@withContext BitmapFactory.decodeFile(imageFile.absolutePath)
    }

    private suspend fun fetchBitmap(imageUrl: String): Bitmap? = withContext(Dispatchers.IO) {
        HyprMXLog.d("---fetchBitmap($imageUrl)")
        var bitmap: Bitmap? = null

        // With retryCount 3, the pre-decrement gives 2, 1, 0, so at most three requests are made;
        // a do-while still makes one request when retryCount is 0 or 1.
        var counter = retryCount

        // Retries until a bitmap is decoded or the attempts run out
        do {
            val response = networkController.request(imageUrl) {
                it.use { result ->
                    BitmapFactory.decodeStream(result)
                }
            }

            // The bitmap is kept only for a Success with a successful code; a null from
            // decodeStream also leads to another attempt.
            if (response is NetworkResponse.Success && response.isResponseCodeSuccessful) {
                bitmap = response.value
            } else {
                HyprMXLog.e("error fetching bitmap $imageUrl")
            }

        } while (--counter > 0 && bitmap == null)

        return@withContext bitmap
    }

    private suspend fun openImageFileByUrl(url: String): File = withContext(Dispatchers.IO) {
        return@withContext File(context.cacheDir, url.hashCode().toString())
    }

    private suspend fun putBitmapToCaches(bitmap: Bitmap, urlKey: String) =
        withContext(Dispatchers.IO) {
            // The memory entry is set before the disk write, so a failed write still leaves a
            // memory hit.
            memoryCache[urlKey] = SoftReference(bitmap)

            try {
                val imageFile = File(context.cacheDir, urlKey.hashCode().toString())

                // Write file
                val os = BufferedOutputStream(FileOutputStream(imageFile), 65535)
                // PNG is lossless, so the quality argument of 0 is ignored.
                bitmap.compress(Bitmap.CompressFormat.PNG, 0, os)
                os.flush()
                os.close()
            } catch (e: IOException) {
                // Only IOException is caught here; the bitmap is still returned to the caller
                // after the error is logged.
                HyprMXLog.e("Exception storing the image $urlKey to disk", e)
            }
        }
}
