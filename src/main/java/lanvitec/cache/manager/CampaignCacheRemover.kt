/*
 * Deletes the cache directories of the given campaigns and exposes the work as one Completable.
 * The cache file provider resolves each campaign's directory, and the deletions run through
 * flatMapCompletable, so they are not forced to run one after another. init and dispose do
 * nothing. Failures are logged and then swallowed, so the caller always sees completion.
 */
package lanvitec.cache.manager

import android.content.Context
import lanvitec.cache.CacheFiles
import lanvitec.config.PromotionInfo
import lanvitec.module.LanviTecModule
import lanvitec.storage.safeDeleteCompletable
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * Related with @see [CampaignCacher]. Used for removing already cached data of the passed campaigns
 */
internal class CampaignCacheRemover(
    private val context: Context,
    private val cacheFileProvider: CacheFiles
) : CampaignCacheTask {

    override fun init() {}

    override fun dispose() {}

    override fun execute(campaigns: List<PromotionInfo>): Completable {
        // An empty list completes at once, without building the stream.
        if (campaigns.isEmpty()) {
            LanviTecModule.logFine("No campaigns to be removed from cache: skipped")
            return Completable.complete()
        }
        return Observable.fromIterable(campaigns)
            .doOnNext {
                LanviTecModule.logConfig("Remove cache for campaign: $it")
            }
            .flatMapCompletable { campaign ->
                cacheFileProvider
                    .getCampaignDir(context, campaign)
                    .safeDeleteCompletable()
            }
            .doOnComplete {
                LanviTecModule.logFine(
                    "Removing campaigns from cache was successful. " +
                        "Campaigns cache removed count: ${campaigns.size}"
                )
            }
            .doOnError {
                // The next operator turns the error into completion. One failed deletion ends the
                // whole chain without any error reaching the caller, and the success log does not
                // run.
                LanviTecModule.logSevere(
                    "Error on clearing old campaigns cached data"
                )
            }
            .onErrorComplete()
    }
}
