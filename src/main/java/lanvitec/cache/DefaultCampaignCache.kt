/*
 * Records cache and remove requests in a shared pending set and works through them on one
 * background loop, which drains batches until none remain. cache and remove only record the
 * campaigns and try to start the loop. The atomic flag makes any extra caller return at once,
 * while the running loop reads the pending set again after each batch. Each batch runs the removal
 * task and the web caching task together and waits for both, with init before and dispose after
 * every round. Reads go straight to the file-based state manager, not through the queue.
 */
package lanvitec.cache

import android.content.Context
import lanvitec.cache.errors.CacheErrorHandler
import lanvitec.cache.manager.CampaignCacheRemover
import lanvitec.cache.manager.CampaignCacheTask
import lanvitec.cache.manager.CampaignCacher
import campaign.cache.FileCacheStateManager
import campaign.cache.model.CampaignCacheState
import lanvitec.cache.web.WebViewUrlCollector
import lanvitec.config.PromotionInfo
import app.network.ConnectionManager2
import lanvitec.module.LanviTecModule as LanviTecLog
import lanvitec.network.CallbackRequester
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Caches and removes campaigns in batches on a single background event loop.
 */
internal class DefaultCampaignCache(
    requestManager: CallbackRequester,
    context: Context,
    cacheErrorHandler: CacheErrorHandler,
    connectionManager: ConnectionManager2
) : CampaignCache {

    /**
     * Guards against starting a second event loop; the check and set happen in one atomic call,
     * so only one thread can pass.
     */
    private val processing = AtomicBoolean(false)

    /**
     * isCached and getCacheState ask this manager directly, without looking at campaigns still
     * waiting in pendingCampaigns.
     */
    private val cacheStorage = FileCacheStateManager(context)
    private val fileLayout = CacheFiles()

    private val pendingCampaigns = PendingCampaigns()

    /**
     * The caching task is given the same state manager and file layout that the reads here use.
     */
    private val webCacher: CampaignCacheTask =
        CampaignCacher(requestManager, context, fileLayout, cacheStorage, cacheErrorHandler, connectionManager, WebViewUrlCollector(context))
    private val fileCacher: CampaignCacheTask =
        CampaignCacheRemover(context, fileLayout)

    override fun cache(campaigns: List<PromotionInfo>) {
        // An empty list returns before touching the queue, so no loop is started for nothing.
        if (campaigns.isEmpty()) {
            LanviTecLog.v("Requested to cache empty list of campaigns, skipped")
            return
        }
        // The campaigns are queued before the start attempt; if a loop is already running,
        // startProcessing returns and they wait in the pending set for a later drain.
        pendingCampaigns.addToCache(campaigns)
        startProcessing()
    }

    override fun isCached(campaign: PromotionInfo): Boolean {
        return cacheStorage.hasCacheState(campaign)
    }

    override fun getCacheState(campaign: PromotionInfo): CampaignCacheState? {
        return cacheStorage.readCacheState(campaign)
    }

    override fun remove(campaigns: List<PromotionInfo>) {
        if (campaigns.isEmpty()) {
            LanviTecLog.v("Requested to remove from cache empty list of campaigns, skipped")
            return
        }
        pendingCampaigns.addToRemove(campaigns)
        startProcessing()
    }

    private fun startProcessing() {
        // compareAndSet flips false to true for exactly one caller; every other caller sees true
        // and leaves.
        if (!processing.compareAndSet(false, true)) {
            LanviTecLog.v("Processing cache is already in progress, skipped")
            return
        }
        // The loop body runs on an io thread, and the result of subscribe is ignored, so cache and
        // remove return without waiting.
        Completable.create { emitter ->
            try {
                LanviTecLog.v("Event loop for processing cache started")
                // Each drain takes and clears everything queued so far; the loop ends on the first
                // empty job.
                var job = pendingCampaigns.drain()
                while (job.hasWork()) {
                    LanviTecLog.v("Started caching iteration")
                    // init must come before execute in each round; the matching dispose calls
                    // follow the wait below.
                    webCacher.init()
                    fileCacher.init()
                    // merge runs removal and caching at the same time; blockingAwait holds this io
                    // thread until both finish, or throws the first error into the catch below.
                    Completable.merge(
                        listOf(
                            fileCacher.execute(job.campaignsToRemove),
                            webCacher.execute(job.campaignsToCache)
                        )
                    ).blockingAwait()
                    webCacher.dispose()
                    fileCacher.dispose()
                    job = pendingCampaigns.drain()
                }
            } catch (e: Exception) {
                // Any exception ends the whole loop; campaigns still in the pending set stay there
                // until the next cache or remove call starts a loop.
                LanviTecLog.logSevereError("Error during cache event loop: ${e.message}", e)
            } finally {
                LanviTecLog.v("Event loop for processing cache finished")
                // The flag is cleared in finally, so a failed loop does not stop later calls from
                // starting a new one.
                processing.set(false)
                emitter.onComplete()
            }
        }.subscribeOn(Schedulers.io()).subscribe()
    }

    private class PendingCampaigns {

        /**
         * Puts rewarded campaigns first. Equal ones compare as 0, so the stable sortedWith keeps
         * their map order among themselves.
         */
        private val comparator: Comparator<PromotionInfo> = Comparator { a, b -> compareRewarded(a, b) }

        /**
         * Keyed by campaign id, so a repeated request for the same id keeps only the latest
         * PromotionInfo.
         */
        private val toCache = mutableMapOf<String, PromotionInfo>()
        private val toRemove = mutableMapOf<String, PromotionInfo>()

        fun addToCache(campaigns: List<PromotionInfo>) {
            // Locks on the class object, which every PendingCampaigns instance shares; the same
            // lock guards all three methods.
            synchronized(PendingCampaigns::class) {
                campaigns.forEach {
                    // A cache request cancels a pending removal of the same id, and addToRemove
                    // does the reverse, so each id sits in at most one map; for example, cache(A)
                    // then remove(A) before a drain leaves A only in toRemove.
                    toRemove.remove(it.id)
                }
                toCache.putAll(campaigns.map { it.id to it })
            }
        }

        fun addToRemove(campaigns: List<PromotionInfo>) {
            synchronized(PendingCampaigns::class) {
                campaigns.forEach {
                    toCache.remove(it.id)
                }
                toRemove.putAll(campaigns.map { it.id to it })
            }
        }

        fun drain(): CacheJob {
            synchronized(PendingCampaigns::class) {
                // The lists are copied before the maps are cleared, so later adds cannot change
                // this job.
                val job = CacheJob(
                    toCache.values.toList().sortedWith(comparator),
                    toRemove.values.toList()
                )
                toCache.clear()
                toRemove.clear()
                return job
            }
        }

        private fun compareRewarded(a: PromotionInfo, b: PromotionInfo): Int {
            //rewarded campaigns first
            return when {
                // Example: rewarded R against plain P gives -1, so R sorts first; two rewarded
                // campaigns give 0.
                a.isRewarded == b.isRewarded -> 0
                a.isRewarded -> -1
                else -> +1
            }
        }
    }

    private data class CacheJob(
        val campaignsToCache: List<PromotionInfo>,
        val campaignsToRemove: List<PromotionInfo>
    ) {
        fun hasWork(): Boolean {
            return campaignsToCache.isNotEmpty() || campaignsToRemove.isNotEmpty()
        }
    }
}
