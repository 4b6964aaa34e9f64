/*
 * Downloads the inner URLs of each campaign that has no cache state yet into files in that
 * campaign's cache directory, then stores a CampaignCacheState that maps each URL to its file
 * name. init must run before execute, because it passes the screen size to the URL collector and
 * fixes the orientation written into every state; dispose releases the collector. execute checks
 * the network on subscribe, deletes each selected campaign's old directory, then caches campaigns
 * in order and each campaign's URLs in order. A failed URL stops that campaign's remaining URLs
 * and is reported to the error handler, but the state is still stored with its load-error flag
 * set.
 */
package lanvitec.cache.manager

import android.content.Context
import android.graphics.Point
import app.network.ConnectionManager2
import lanvitec.cache.CacheFiles
import lanvitec.cache.errors.CacheErrorHandler
import lanvitec.cache.errors.CacheException
import campaign.cache.CacheStateManager
import campaign.cache.model.CampaignCacheState
import lanvitec.cache.web.UrlCollector
import lanvitec.config.PromotionInfo
import lanvitec.module.LanviTecModule
import lanvitec.network.CallbackRequester
import lanvitec.storage.safeDeleteCompletable
import lanvitec.storage.writeResponseCompletable
import app.extensions.getRealScreenSize
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.io.File

/**
 * Caches all inner urls data of the passed campaigns into their cache folders
 */
internal class CampaignCacher(
    private val requestManager: CallbackRequester,
    private val context: Context,
    private val cacheFileProvider: CacheFiles,
    private val campaignCacheStateManager: CacheStateManager,
    private val cacheErrorHandler: CacheErrorHandler,
    private val connectionManager: ConnectionManager2,
    private val campaignCacheUrlsCollector: UrlCollector,
) : CampaignCacheTask {

    /**
     * If the size can't be read, Point() gives 0x0, and init then chooses PORTRAIT because 0 > 0
     * is false.
     */
    private val screenSize: Point = context.getRealScreenSize() ?: Point()
    /**
     * Stays UNKNOWN if execute runs before init.
     */
    private var screenOrientation = CampaignCacheState.Orientation.UNKNOWN

    override fun execute(campaigns: List<PromotionInfo>): Completable {
        // Deferring makes the network check run on each subscribe rather than when execute is
        // called.
        return Completable.defer {
            if (connectionManager.isNetworkAvailable()) {
                // Campaigns that already have a cache state are dropped, so their files are
                // neither deleted nor downloaded again.
                Observable.fromIterable(campaigns)
                    .filter { campaign ->
                        !campaignCacheStateManager.hasCacheState(campaign)
                    }
                    // Clear old campaign cached data for a new one
                    .flatMapSingle { campaign ->
                        cacheFileProvider
                            .getCampaignDir(context, campaign)
                            .safeDeleteCompletable()
                            .andThen(Single.just(campaign))
                    }
                    .concatMapCompletable { campaign ->
                        // Set cache state initial values at the beginning
                        var state = CampaignCacheState(
                            campaignId = campaign.id,
                            urlsToFileNamesMap = emptyMap(),
                            hasLoadErrors = false,
                            cacheTimestamp = System.currentTimeMillis(),
                            orientation = screenOrientation
                        )
                        // Each entry is added before its download runs. The file name of a URL
                        // that failed, and of every URL before it, stays in the map.
                        val urlsToFileNamesMap = mutableMapOf<String, String>()

                        // Cache campaign's inner Urls
                        campaignCacheUrlsCollector.collectUrls(campaign)
                            .flattenAsObservable { urls -> urls }
                            .concatMapCompletable { innerUrl ->
                                // File to write cached data to
                                val cacheFile = cacheFileProvider.createTempFile(context, campaign)
                                // Add url and it's cached file name to cache state
                                urlsToFileNamesMap[innerUrl] = cacheFile.name
                                // Cache inner url
                                cacheInnerUrl(innerUrl, cacheFile)
                            }
                            // Set hasLoadErrors flag if error occurs, it will be skipped
                            .doOnError { error ->
                                state = state.copy(hasLoadErrors = true)
                                // This also receives errors raised by collectUrls itself. In that
                                // case the state is stored with an empty map and the load-error
                                // flag set.
                                cacheErrorHandler.onCacheError(campaign, error)
                            }
                            .onErrorComplete()
                            // Set campaign cache state
                            .doOnComplete {
                                // This comes after onErrorComplete, so it runs on the error path
                                // too and stores the partial map. An error from deleting the
                                // directory or from updateCacheState is not caught here. It
                                // reaches the outer handler and stops the remaining campaigns.
                                state = state.copy(urlsToFileNamesMap = urlsToFileNamesMap.toMap())
                            }
                            // Update current campaign cache state; deferred to read the actual state on subscribe
                            .andThen(Completable.defer { campaignCacheStateManager.updateCacheState(campaign, state) })
                    }
                    .doOnComplete {
                        LanviTecModule.logFine(
                            "Caching campaigns was successful. " +
                                "Campaigns count cached: ${campaigns.size}"
                        )
                    }
                    .doOnError { e ->
                        LanviTecModule.logSevereError("Error on preCache campaigns data", e)
                    }
                    .onErrorComplete()
            } else {
                // With no network, execute completes without deleting or writing any cache data.
                Completable.complete().doOnComplete {
                    LanviTecModule.logFine("Caching campaigns was skipped: no network connection")
                }
            }
        }
    }

    private fun cacheInnerUrl(innerUrl: String, cacheFile: File): Completable {
        return Completable.defer {
            // An existing file is left as it is. It counts as success without sending a request,
            // and its name is still recorded in the map.
            if (!cacheFile.exists()) {
                requestManager
                    .sendCallback(innerUrl)
                    .flatMapCompletable { response ->
                        if (response.isSuccessful) {
                            val responseBody = response.body
                            // The response is closed only after the write ends, so the body stays
                            // open while it is being written.
                            cacheFile.writeResponseCompletable(responseBody)
                                .doFinally {
                                    // Closed once the write has ended, whether it succeeded or
                                    // failed.
                                    response.close()
                                }
                        } else {
                            // A response that isn't successful becomes an error carrying its code,
                            // for example 404 gives CacheException(404). That error stops the
                            // campaign's remaining URLs and reaches the error handler in execute.
                            // The response is closed in this case as well.
                            Completable.error(CacheException(response.code))
                                .doFinally { response.close() }
                        }
                    }
                    .doOnSubscribe {
                        // Logged on subscribe, so the message appears when the request actually
                        // starts.
                        LanviTecModule.logInfo("Downloading LanviTec data: $innerUrl")
                    }
                    .doOnComplete {
                        LanviTecModule
                            .logFine(
                                "Inner url successfully cached, " +
                                    "url: $innerUrl, file: ${cacheFile.absolutePath}"
                            )
                    }
                    .doOnError { e ->
                        LanviTecModule
                            .logFine(
                                "Error during caching inner url, url: $innerUrl, error: ${e.message}"
                            )
                    }
            } else {
                Completable.fromAction {
                    LanviTecModule
                        .logFine(
                            "Can't cache inner url: file already exists"
                        )
                }
            }
        }
    }

    override fun init() {
        campaignCacheUrlsCollector.setResolution(screenSize)
        // For example, 2400x1080 gives LANDSCAPE, while 1080x2400 or a square size gives PORTRAIT.
        screenOrientation = if (screenSize.x > screenSize.y) {
            CampaignCacheState.Orientation.LANDSCAPE
        } else {
            CampaignCacheState.Orientation.PORTRAIT
        }
    }

    override fun dispose() {
        // Only the collector is released. The stored screen size and orientation are kept.
        campaignCacheUrlsCollector.dispose()
    }
}
