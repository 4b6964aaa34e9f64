/*
 * Declares the picture storing call and the numeric codes its Failure results carry.
 */
package app.imagecache

/**
 * Downloads a picture and stores it on the device, answering with the stored path.
 */
interface PictureStore {

    suspend fun storePicture(url: String): ImageResult<String>

    enum class Error(val errorCode: Int) {
        INVALID_URI(1),
        FAILED_TO_DECODE(2),
        FAILED_TO_STORE_TO_DISK(3),
        FAILED_TO_STORE_TO_DOWNLOAD(4)
    }
}
