/*
 * Contract for checking, filling and reading the image cache, with every call suspending.
 */
package app.imagecache

import android.graphics.Bitmap

/**
 * A cache of downloaded images, kept in memory and in the app's cache directory by URL.
 */
interface ImageCache {

    suspend fun isMapped(imageUrl: String): Boolean

    suspend fun downloadAndCacheImage(imageUrl: String)

    suspend fun retrieveBitmap(imageUrl: String): ImageResult<Bitmap>
}
