/*
 * Answers WebView requests from campaign files cached on disk. The URL is looked up in memory
 * first, then through CacheFiles for the given cache state, and bytes read from disk are kept in
 * memory. A miss returns null, which lets WebView fetch from the network. Requests carrying a
 * Range start get a 206 response holding the bytes from that offset, and any exception is logged
 * and also yields null.
 */
package app.webview2

import android.content.Context
import android.webkit.WebResourceResponse
import campaign.cache.model.CampaignCacheState
import lanvitec.cache.CacheFiles
import lanvitec.module.LanviTecModule
import java.io.ByteArrayInputStream

class CachingWebViewClient internal constructor(
    private val context: Context,
    webViewCallback: WebViewCallback,
    private val campaignCacheState: CampaignCacheState,
    private val cacheFileProvider: CacheFiles = CacheFiles(),
) : BaseWebViewClient(webViewCallback) {

    /**
     * Keyed by the full URL; entries stay for this client's lifetime because nothing here removes
     * them.
     */
    private val memoryCache: MutableMap<String, ByteArray> = mutableMapOf()

    override fun createInterceptedResponse(url: String?, rangeStart: Int?): WebResourceResponse? {
        if (url == null) return null
        return try {
            // A cache hit is served as full or partial content; a null lookup result falls through
            // to the network path.
            url.readCachedBytes()?.let { data ->
                if (rangeStart != null) {
                    url.createRangeResponse(data, rangeStart)
                } else {
                    url.createCachedResponse(data)
                }
            } ?: url.createNetworkResponse()
        } catch (ex: Exception) {
            LanviTecModule.logSevere("Exception during intercepting request: ${ex.message}")
            null
        }
    }

    /**
     * Matches the URL's ending, so "clip.mp4?v=2" gets the empty type.
     */
    private fun String.getMimeType(): String {
        return when {
            endsWith("mp4") -> "video/mp4"
            endsWith("jpg") -> "image/jpeg"
            endsWith("gif") -> "image/gif"
            endsWith("flv") -> "video/x-flv"
            endsWith("3gp") -> "video/3gpp"
            endsWith("mov") -> "video/quicktime"
            endsWith("avi") -> "video/x-msvideo"
            else -> "" // Return empty string for unknown formats
        }
    }

    private fun String.readCachedBytes(): ByteArray? {
        return if (memoryCache.containsKey(this)) {
            LanviTecModule.logFine("Get data from in memory cache: $this")
            memoryCache[this]
        } else {
            val file = cacheFileProvider.getCachedFile(context, campaignCacheState, this)
            // A null file or one that does not exist counts as a miss.
            if (file?.exists() == true) {
                LanviTecModule.logFine("Get data from disk cache: $this")
                val data = file.readBytes()
                memoryCache[this] = data
                data
            } else {
                LanviTecModule.logFine("Get data from network: $this")
                null
            }
        }
    }

    private fun String.createCachedResponse(data: ByteArray): WebResourceResponse {
        LanviTecModule.logFine("show: loading from cache: $this")
        return WebResourceResponse(
            getMimeType(), "", ByteArrayInputStream(data)
        )
    }

    /**
     * For 1000 bytes and start 200, the headers are Content-Range "bytes 200-999/1000" and length
     * 800, and the stream begins at offset 200.
     */
    private fun String.createRangeResponse(data: ByteArray, rangeStart: Int): WebResourceResponse {
        LanviTecModule.logFine("show: loading with range from cache: $this")
        val totalLength = data.size
        val end = totalLength - 1
        val mimeType = getMimeType()

        return WebResourceResponse(
            mimeType, "", 206, "OK",
            mapOf(
                "Content-Range" to "bytes $rangeStart-$end/$totalLength",
                "Content-Type" to mimeType,
                "Content-Length" to (totalLength - rangeStart).toString()
            ),
            ByteArrayInputStream(data, rangeStart, totalLength - rangeStart)
        )
    }

    /**
     * Null tells WebView to perform the request itself.
     */
    private fun String.createNetworkResponse(): WebResourceResponse? {
        LanviTecModule.logFine("show: loading from network: $this")
        return null
    }
}
