package app.imagecache

/**
 * The outcome of downloading a video asset to the disk cache.
 */
sealed class DownloadResult {

    /** [retry] is set when the download broke off and the stored asset must be cleared first. */
    class DownloadFailure(val retry: Boolean = false) : DownloadResult()

    /** The asset of [length] bytes is stored; [playable] tells whether the player can open it. */
    class DownloadSuccess(val playable: Boolean, val length: Long) : DownloadResult()
}
