package app.preload

import android.content.Context
import android.util.DisplayMetrics
import android.webkit.JavascriptInterface
import app.api.data.AdParser
import app.api.data.MraidAd
import app.common.DensityUtils
import app.imagecache.ImageCacheManager
import app.jsengine.JsEngine
import app.utility.ParseResult
import com.hyprmx.android.sdk.analytics.ClientErrorControllerIf
import com.hyprmx.android.sdk.utility.HyprMXLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import kotlin.coroutines.CoroutineContext

/**
 * This class is used to connect Javascript events from the JS engine to cache methods and mraid operations.
 */
class PreloadController(private val jsEngine: JsEngine,
                        private val clientErrorController: ClientErrorControllerIf,
                        private val cacheController: CacheController,
                        private val mraidController: MraidController,
                        private val imageCacheManager: ImageCacheManager,
                        applicationContext: Context,
                        displayMetrics: DisplayMetrics = applicationContext.resources.displayMetrics,
                        private val viewportWidth: Int = DensityUtils.adjustingDefaultDispaly(displayMetrics.widthPixels, applicationContext),
                        private val viewportHeight: Int = DensityUtils.adjustingDefaultDispaly(displayMetrics.heightPixels, applicationContext),
                        private val coroutineScope: CoroutineScope) : CoroutineScope {

    /**
     * Every launch in this class runs in the supplied scope, so cancelling that scope stops any
     * pending bridge work.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    init {
        // The bridge is registered during construction, so the engine can call these methods
        // before initialize() runs.
        jsEngine.addJsInterface(this, "HYPRCacheListener")
    }

    /**
     * Creates the JavaScript preload controller with the viewport dimensions.
     */
    fun initialize() {
        launch {
           // The viewport sizes are the display pixel sizes after DensityUtils adjustment. They
           // are embedded as numeric literals in the script.
           jsEngine.evaluate("const HYPRPreloadController = new PreloadController($viewportWidth, $viewportHeight);")
        }
    }

    /**
     * Passes the vast offer with its directive to the JS engine.
     */
    fun sendVastOffer(offer: JSONObject, directive: String) {
        launch {
            // Both values are inserted into the script unquoted. The directive must therefore
            // already be a valid JavaScript expression, such as JSON text.
            val source = "HYPRPreloadController.cachedVastOfferWithDirective($offer, $directive)"
            jsEngine.evaluate(source)
        }
    }

    /**
     * The JavaScript ad_engine calls this API to download and cache a Vast asset.
     *
     * @param adId the id of the ad that the asset belongs to
     * @param assetURL the url of the asset to cache
     * @param cancelExistingDownloads whether downloads for the ad are cancelled first
     */
    @JavascriptInterface
    fun cacheVastAssetForOffer(adId: String, assetURL: String, cancelExistingDownloads: Boolean) {
        HyprMXLog.d("cacheVastAssetForOffer adId=$adId cancelExistingDownloads=$cancelExistingDownloads")
        launch {
            // Existing downloads for the ad are cancelled before the new asset starts, and inside
            // the same coroutine, so the new download is not itself cancelled.
            if (cancelExistingDownloads) {
                cacheController.cancelDownloads(adId)
            }
            cacheController.cacheAsset(assetURL, adId)
        }
    }

    /**
     * The engine calls this to store an updated ad state.
     *
     * Note that we do not accept the full ad object; rather, we update the cached ad object
     * and, if present, its media asset with the state received from the engine.
     */
    @JavascriptInterface
    fun commitVastOffer(adState: String, adId: String) {
        HyprMXLog.d("commitVastOffer offerState=$adState adId=$adId")
        launch {
            // update ad cache with state
            val cacheEntity = cacheController.getAdCacheEntity(adId)
            // The engine's state is merged into the cached entity rather than replacing it. The ad
            // is saved before the media asset is touched, so an ad without a media URL still keeps
            // its new state.
            cacheEntity.updateFromJson(adState)
            cacheController.saveAd(adId, cacheEntity)

            // update mediaAsset cache with state
            val mediaUrl = cacheEntity.mediaAssetURL ?: return@launch
            val mediaAssestCacheEntity = cacheController.getAssetCacheEntity(mediaUrl)
            mediaAssestCacheEntity.updateFromJson(adState)
            cacheController.saveAsset(mediaUrl, mediaAssestCacheEntity)
        }
    }

    /**
     * Parses an MRAID ad and, if it qualifies for preloading, hands it to the mraid controller.
     */
    @JavascriptInterface
    fun onMraidOfferToPreload(adJSONString: String, placementName: String, lastLoadedTimestamp: Long, catalogFrameParams: String) {
        launch {
            val parseResult = AdParser.parseMraidAd(adJSONString, true,  clientErrorController)

            // Parse failures are ignored here. Any reporting is left to the error controller
            // passed to the parser.
            if (parseResult is ParseResult.Success<*>) {
                val mraidAd = parseResult.value as MraidAd
                val minRequiredQueueLevel = mraidAd.preloadSettings.minRequiredQueueLevel()

                // A queue level of zero or less, or an ad with no content, means nothing is
                // preloaded and the call is dropped without a reply.
                if (minRequiredQueueLevel > 0 && mraidAd.content != null) {
                    // The offset is worked out from the same timestamp that is passed into the
                    // offer, so the two stay consistent.
                    val calculatedOffset = mraidController.calcOffset(lastLoadedTimestamp)
                    val offer = mraidController.buildOffer(mraidAd, placementName, lastLoadedTimestamp, calculatedOffset)
                    mraidController.sendMraidOffer(mraidAd, placementName, catalogFrameParams, offer)
                }
            }
        }
    }

    /**
     * The JavaScript ad_engine calls this API to download portrait UI images.
     *
     * @param portraitUrl the url of the image to be cached
     * @param width the image width
     * @param height the image height
     * @param isPortrait whether the image is a portrait
     */
    @JavascriptInterface
    fun preloadPortraitImage(portraitUrl: String, width: Int, height: Int, isPortrait: Boolean) {
        // Only the URL is used. The size and orientation arguments do not affect caching.
        launch {
            imageCacheManager.downloadAndCacheImage(portraitUrl)
        }
    }

    /**
     * The JavaScript ad_engine calls this API to download UI images.
     *
     * @param url the url of the image to be cached
     * @param width the image width
     * @param height the image height
     * @param aspectRatio the image aspect ratio (width divided by height)
     * @param isPortrait whether the image is portrait orientation
     * @param screenWidth the current width of the screen
     * @param screenHeight the current height of the screen
     */
    @JavascriptInterface
    fun preloadUIImage(url: String, width: Int, height: Int, aspectRatio: Float, isPortrait: Boolean, screenWidth: Int, screenHeight: Int) {
        launch {
            imageCacheManager.downloadAndCacheImage(url)
        }
    }

    /**
     * Removes the cached ad with the given id.
     */
    @JavascriptInterface
    fun removeVastOffer(adId: String) {
        launch {
            cacheController.removeAd(adId)
        }
    }

    /**
     * Clears the vast cache and returns the result to the JavaScript caller.
     */
    @JavascriptInterface
    @Throws(InterruptedException::class)
    fun resetVastCache(): Boolean {
        HyprMXLog.d("resetVastCache")
        // block the javascript process until the jsb call returns.
        return runBlocking(Dispatchers.IO) {
            // nuke the vast cache
           cacheController.resetCache()
        }
    }

    /**
     * Invoked by the JS engine to retrieve the cached vast offer for an ad and send it back to the engine.
     **/
    @JavascriptInterface
    fun retrieveVastOffer(adToPreload: String) {
        launch {
            val adToPreloadJSONObject = JSONObject(adToPreload)
            val adId = adToPreloadJSONObject.getString("id")
            val adAssetCacheEntity = cacheController.getAdCacheEntity(adId)

            val vastTagUrl = adToPreloadJSONObject.optString("vast_tag_url")
            // An absent "vast_tag_url" reads as an empty string, which keeps the cached URL. The
            // entity is saved only when a different, non-empty URL arrives, so an unchanged offer
            // costs no write.
            if (vastTagUrl.isNotEmpty() && vastTagUrl != adAssetCacheEntity.url) {
                adAssetCacheEntity.url = vastTagUrl
                cacheController.saveAd(adId, adAssetCacheEntity)
            }
            val adString = adAssetCacheEntity.toJSONString()

            // The cached entity goes back as the directive argument, so the engine receives both
            // the offer it asked about and the stored state.
            sendVastOffer(adToPreloadJSONObject, adString);
        }
    }
}
