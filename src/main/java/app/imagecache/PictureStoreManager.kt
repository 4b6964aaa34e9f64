/*
 * Downloads a picture from a URL, decodes it into a Bitmap, saves it through the injected
 * BitmapSaver and reports the outcome as an ImageResult. storePicture runs the whole pipeline on
 * the IO dispatcher. It rejects a URL that is neither a valid URI nor a file URL, and decodes the
 * response body while the request is made. It then names the file from the URL and the
 * Content-Disposition header and stores it. Invalid URI, decode, download and disk-write failures
 * each get their own PictureStore.Error code, with null as the third argument.
 */
package app.imagecache

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.webkit.URLUtil
import app.core.utility.extensions.isValidUri
import com.hyprmx.android.sdk.network.NetworkController
import com.hyprmx.android.sdk.network.NetworkResponse
import com.hyprmx.android.sdk.utility.HyprMXLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PictureStoreManager(
    val networkController: NetworkController,
    val saveImage: BitmapSaver
) : PictureStore, BitmapSaver {

    override suspend fun storePicture(url: String): ImageResult<String> {
        // Network and disk work block, so everything runs on Dispatchers.IO, and the block's last
        // expression becomes the returned result.
        return withContext(Dispatchers.IO) {
            // A URL is rejected only when both checks fail, so a file URL passes even if
            // isValidUri returns false.
            return@withContext if (!url.isValidUri() && !URLUtil.isFileUrl(url)) {
                HyprMXLog.e("Picture URI is invalid")
                ImageResult.Failure(
                    "Picture URI is invalid",
                    PictureStore.Error.INVALID_URI.errorCode,
                    null
                )
            } else {
                try {
                    // The lambda decodes the body stream and use closes it afterwards;
                    // decodeStream yields null for data it cannot decode, which the Success branch
                    // checks.
                    when (val networkResponse =
                        networkController.request(url) { it.use {
                            BitmapFactory.decodeStream(it)
                        }
                        }) {
                        is NetworkResponse.Success -> {
                            // Decoding is treated as failed when no bitmap is returned or neither dimension is positive
                            if (networkResponse.value == null || (networkResponse.value.width <= 0 && networkResponse.value.height <= 0)) {
                                ImageResult.Failure(
                                    "Picture failed to decode",
                                    PictureStore.Error.FAILED_TO_DECODE.errorCode,
                                    null
                                )
                            } else {
                                // A missing header gives null here, leaving guessFileName to
                                // derive the name from the URL alone; no MIME type is passed.
                                val imageName = URLUtil.guessFileName(
                                    url,
                                    networkResponse.headers["Content-Disposition"]?.get(0),
                                    null
                                )
                                // This resolves to the override below, which forwards to the
                                // injected saver; a null path means the write failed.
                                val imagePath = saveImage(imageName, networkResponse.value)
                                if (imagePath != null) {
                                    ImageResult.Success(imagePath)
                                } else {
                                    ImageResult.Failure(
                                        "Picture failed to store to disk",
                                        PictureStore.Error.FAILED_TO_STORE_TO_DISK.errorCode,
                                        null
                                    )
                                }
                            }
                        }
                        else -> {
                            // Every response other than Success is reported as a download failure.
                            ImageResult.Failure(
                                "Picture failed to download",
                                PictureStore.Error.FAILED_TO_STORE_TO_DOWNLOAD.errorCode,
                                null
                            )
                        }
                    }
                } catch (e: IllegalArgumentException) {
                    // An IllegalArgumentException raised while requesting gets the same download
                    // failure code as an unsuccessful response.
                    HyprMXLog.e("Error making request to image url: ${e.message}")
                    ImageResult.Failure(
                        "Picture failed to download",
                        PictureStore.Error.FAILED_TO_STORE_TO_DOWNLOAD.errorCode,
                        null
                    )
                }
            }
        }
    }

    /**
     * Forwarding to the injected saver satisfies BitmapSaver, so this manager can be passed
     * wherever a saver is expected.
     */
    override fun saveImage(fileName: String, bitmap: Bitmap): String? =
        saveImage.saveImage(fileName, bitmap)
}
