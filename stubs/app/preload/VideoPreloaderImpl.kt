// Stand-in for the HyprMX SDK (an outside ad network SDK): its video preloader, in the package the
// first commit's preload files name; the README names it.
package app.preload

/** Preloads and caches the media of VAST ads. */
interface VideoPreloader

/** Keeps the URLs it was asked to preload and to cache. */
class VideoPreloaderImpl : VideoPreloader {
    val preloaded = mutableListOf<String>()
    val cached = mutableListOf<String>()

    suspend fun preloadMedia(url: String) {
        preloaded += url
    }

    suspend fun cacheMedia(url: String) {
        cached += url
    }
}
