/*
 * Covariant sealed result: callers branch on Success or one of two failure kinds, and since the
 * failures are ImageResult<Nothing> they fit a result of any type.
 */
package app.imagecache

/**
 * The outcome of an image cache or picture store call: the image (or its path) or why it failed.
 */
sealed class ImageResult<out T> {

    data class Success<out T>(val bitmap: T) : ImageResult<T>()

    /** Reading from the cache or downloading failed. */
    data class Error(val message: String, val errorCode: Int, val cause: Throwable?) : ImageResult<Nothing>()

    /** Storing a picture failed; [errorCode] is a [PictureStore.Error] code. */
    data class Failure(val message: String, val errorCode: Int, val cause: Throwable?) : ImageResult<Nothing>()
}
