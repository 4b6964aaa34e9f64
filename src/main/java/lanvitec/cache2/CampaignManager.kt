/*
 * Connects a regular and a rewarded campaign provider to a campaign cache, a config source and a
 * session tracker. Each new distinct config is paired with the one before it. For each pair,
 * cached entries and error counts are removed for campaigns the new config no longer serves, the
 * new placement configs are pushed to both providers, and the next promotions are cached. Each
 * session start (state 101) also triggers caching. Callers fetch campaigns through nextCampaign
 * and report display steps through addCampaign and removeCampaign, which update per-provider
 * counters kept in the shared settings.
 */
package lanvitec.cache2

import android.content.Context
import com.lorrafen.lanvitec.model.Campaign
import lanvitec.cache.CampaignCache
import lanvitec.cache.errors.CacheErrorCountListener
import lanvitec.config.LanviTecConfig
import lanvitec.config.PromotionInfo
import app.lanvitec.config.ConfigSource
import lanvitec.module.LanviTecModule
import app.lanvitec.settings.CacheStorage
import io.reactivex.Completable
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers
import com.lorrafen.lifecycle.session2.SessionManager

internal class CampaignManager(
        context: Context,
        private val configManager: ConfigSource,
        private val cacheManager: CampaignCache,
        settings: CacheStorage,
        private val sessionTracker: SessionManager,
        private val cacheErrorCountSkipManager: CacheErrorCountListener) : CampaignPool {

    /**
     * Serves requests with rewarded == false and receives config.mainConfig in updateConfig; both
     * providers share the same settings storage and error-count listener.
     */
    private val regularProvider: LanviTecCache =
            RegularCampaignProvider(context, settings, cacheErrorCountSkipManager)

    /**
     * Serves requests with rewarded == true and receives config.rewardedConfig in updateConfig.
     */
    private val countedProvider: LanviTecCache =
            CountedCampaignProvider(context, settings, cacheErrorCountSkipManager)

    init {
        // Zipping the distinct stream with itself shifted by one pairs each config with its
        // successor, so A, B, C give (A, B) and (B, C), provided both subscriptions see the same
        // sequence; the first config alone triggers no update.
        Observables.zip(
                configManager.configObservable.distinctUntilChanged(),
                configManager.configObservable.distinctUntilChanged().skip(1))
                .flatMapCompletable { (oldConfig, newConfig) ->
                    LanviTecModule.logFine("Applying new config was requested")
                    // Errors are logged and turned into completion per pair, so a failed update
                    // does not end the outer stream and later configs are still applied.
                    updateConfigWithRecycling(oldConfig, newConfig)
                            .doOnComplete { LanviTecModule.logFine("Config updated: $newConfig") }
                            .doOnError { e -> LanviTecModule.logSevereError("Error on configUpdate", e) }
                            .onErrorComplete()
                }
                .doOnError { e -> LanviTecModule.logSevereError("Error on configUpdate", e) }
                .subscribe()

        // Sessions are flattened into their state streams, so every state change of every session
        // passes through the filter below.
        sessionTracker
                .sessionObservable()
                .flatMap { session -> session.asObservable() }
                // 101 is the state of a started session
                .filter { state -> state == 101 }
                .observeOn(Schedulers.io())
                .doOnNext {
                    LanviTecModule.logFine("New session started")
                    // An exception escaping doOnNext would terminate this subscription, which has
                    // no error handler, and later session starts would stop triggering caching.
                    try {
                        cacheCampaigns()
                    } catch (e: Exception) {
                        LanviTecModule.logSevereError("Error on caching campaigns", e)
                    }
                }
                .subscribe()
    }

    /**
     * The work runs only when the returned Completable is subscribed; error-count data is cleared
     * before the cache entries are removed.
     */
    private fun recycleCacheCompletable(oldConfig: LanviTecConfig, newConfig: LanviTecConfig): Completable {
        return Completable.fromAction {
            LanviTecModule.logFine("Recycling campaigns cache requested")
            val campaignsToRemove = getCampaignsToRecycle(oldConfig, newConfig)
            // An empty result returns early, so neither clearCacheData nor remove is ever called
            // with an empty list.
            if (campaignsToRemove.isEmpty()) {
                LanviTecModule.logFine("Campaigns to recycle list is empty, skip recycling cache")
                return@fromAction
            }

            cacheErrorCountSkipManager.clearCacheData(campaignsToRemove)
            cacheManager.remove(campaignsToRemove)
        }
    }

    /**
     * Also called from getCampaignsToCache, so every caching pass re-applies whatever config it is
     * given before the providers choose promotions.
     */
    private fun updateConfig(config: LanviTecConfig) {
        cacheErrorCountSkipManager.onConfigReceived(config)

        regularProvider.setConfig(config.mainConfig)
        countedProvider.setConfig(config.rewardedConfig)
    }

    /**
     * Only the rewarded path is checked, which rebuilds the impression map but writes nothing to
     * settings.
     */
    override fun isEmpty(): Boolean {
        return nextCampaign(true) == null
    }

    /**
     * A provider result is returned only if isCampaignValid accepts it. For the regular provider,
     * the call itself marks the session as requested, so a second call in the same session returns
     * null even if the first result was rejected as not cached.
     */
    override fun nextCampaign(rewarded: Boolean): Campaign? {
        val campaign = if (rewarded) {
            countedProvider.getCampaign(sessionTracker.session.id)
        } else {
            regularProvider.getCampaign(sessionTracker.session.id)
        }
        return if (isCampaignValid(campaign)) campaign else null
    }

    /**
     * Rewarded campaigns are marked 1 in the stored impression map, while regular campaigns record
     * this session as shown; caching then runs so the next promotion is prepared.
     */
    override fun addCampaign(campaign: Campaign) {
        LanviTecModule.logFine("Campaign was successfully requested to be shown")
        if (campaign.isRewarded) {
            countedProvider.removeCampaign(campaign, sessionTracker.session.id)
        } else {
            regularProvider.removeCampaign(campaign, sessionTracker.session.id)
        }

        cacheCampaigns()
    }

    /**
     * Both providers respond by incrementing the stored impression count for campaign.id.
     */
    override fun removeCampaign(campaign: Campaign) {
        LanviTecModule.logFine("Campaign was successfully impressed")
        if (campaign.isRewarded) {
            countedProvider.addCampaign(campaign, sessionTracker.session.id)
        } else {
            regularProvider.addCampaign(campaign, sessionTracker.session.id)
        }
    }

    /**
     * doOnComplete runs only after recycling succeeds; if recycling fails, the providers keep the
     * old config, and an exception thrown by updateConfig or cacheCampaigns surfaces as this
     * Completable's error.
     */
    fun updateConfigWithRecycling(oldConfig: LanviTecConfig, newConfig: LanviTecConfig): Completable {
        return recycleCacheCompletable(oldConfig, newConfig)
                .doOnComplete {
                    updateConfig(newConfig)
                    cacheCampaigns()
                }
    }

    /**
     * Uses the config source's current config, not the pair being applied, and asks the cache for
     * at most two promotions: rewarded first, then regular.
     */
    private fun cacheCampaigns() {
        LanviTecModule.logFine("Caching campaigns was requested")

        val campaignsToCache = getCampaignsToCache(configManager.config, sessionTracker.session.id).filterNotNull()
        if (campaignsToCache.isEmpty()) {
            LanviTecModule.logFine("Campaigns to cache list is empty, skip caching")
            return
        }

        cacheManager.cache(campaignsToCache)
    }

    /**
     * Example: the old main config is enabled with ids a and b, and the new main config is enabled
     * with only b. If the new rewarded config is enabled and contains a, nothing is removed; if it
     * is disabled, a is removed. Campaigns from an old config that was disabled are never
     * recycled.
     */
    private fun getCampaignsToRecycle(oldConfig: LanviTecConfig, newConfig: LanviTecConfig): List<PromotionInfo> {
        val campaignsToRemove = ArrayList<PromotionInfo>()
        val newConfigMainIds = newConfig.mainConfig.campaigns.map { it.id }
        val newConfigRewardedIds = newConfig.rewardedConfig.campaigns.map { it.id }
        val newConfigMainAndRewardedIds = (newConfigMainIds + newConfigRewardedIds).distinct()

        if (!oldConfig.mainConfig.isEnabled) {
            //old config was disabled, nothing to recycle
            LanviTecModule.logFine("getCampaignsToRecycle: old main config was disabled, nothing to add to recycling")
        } else {
            if (newConfig.mainConfig.isEnabled) {
                LanviTecModule.logFine("getCampaignsToRecycle: main config is enabled, remove old campaign not existing in new main and rewarded configs")
                campaignsToRemove.addAll(oldConfig.mainConfig.campaigns.filterIsInstance<PromotionInfo>().filter {
                    if (newConfig.rewardedConfig.isEnabled) {
                        //compare old mainConfig.ids with new mainConfig.ids and new rewardedConfig.ids
                        !newConfigMainAndRewardedIds.contains(it.id)
                    } else {
                        //new mainConfig is enabled and rewardedConfig is disabled -> compare old mainConfig.ids with new mainConfig.ids
                        !newConfigMainIds.contains(it.id)
                    }
                })
            } else {
                LanviTecModule.logFine("getCampaignsToRecycle: main config is disabled, remove old main config campaigns not existing in new rewarded config")
                // With the new main config disabled, an old main campaign survives only when the
                // new rewarded config is enabled and lists its id.
                campaignsToRemove.addAll(oldConfig.mainConfig.campaigns.filterIsInstance<PromotionInfo>().filter {
                    //compare old mainConfig.ids with new rewardedConfig.ids
                    !(newConfig.rewardedConfig.isEnabled && newConfigRewardedIds.contains(it.id))
                })
            }
        }

        if (!oldConfig.rewardedConfig.isEnabled) {
            //old config was disabled, nothing to recycle
            LanviTecModule.logFine("getCampaignsToRecycle: old rewarded config was disabled, nothing to add to recycling")
        } else {
            if (newConfig.rewardedConfig.isEnabled) {
                LanviTecModule.logFine("getCampaignsToRecycle: rewarded config is enabled, remove old campaigns not existing in new rewarded and main configs")
                campaignsToRemove.addAll(oldConfig.rewardedConfig.campaigns.filterIsInstance<PromotionInfo>().filter {
                    if (newConfig.mainConfig.isEnabled) {
                        //compare old rewardedConfig.ids with new mainConfig.ids and new rewardedConfig.ids
                        !newConfigMainAndRewardedIds.contains(it.id)
                    } else {
                        //new mainConfig is disabled and rewardedConfig is enabled -> compare old rewardedConfig.ids with new rewardedConfig.ids
                        !newConfigRewardedIds.contains(it.id)
                    }
                })
            } else {
                LanviTecModule.logFine("getCampaignsToRecycle: rewarded config is disabled, remove old rewarded config campaigns not existing in new main config")
                campaignsToRemove.addAll(oldConfig.rewardedConfig.campaigns.filterIsInstance<PromotionInfo>().filter {
                    //compare old rewardedConfig.ids with new mainConfig.ids
                    !(newConfig.mainConfig.isEnabled && newConfigMainIds.contains(it.id))
                })
            }
        }

        // HashSet.add returns false for an id already seen, so an id present in both old lists is
        // kept once, at its first position.
        val distinctCampaignsToRemove = HashSet<String>()
        return campaignsToRemove.filter { distinctCampaignsToRemove.add(it.id) }
    }

    /**
     * The returned list can contain nulls when a provider is disabled or finds no promotion.
     */
    private fun getCampaignsToCache(config: LanviTecConfig, sessionNumber: Int): List<PromotionInfo?> {
        updateConfig(config)

        return listOf(
                countedProvider.getPromotion(sessionNumber),
                regularProvider.getPromotion(sessionNumber)
        )

    }

    /**
     * Any non-PromotionInfo campaign passes unchecked; a PromotionInfo passes only if the cache
     * reports it as cached.
     */
    private fun isCampaignValid(campaign: Campaign?): Boolean {
        return when (campaign) {
            null -> false
            is PromotionInfo -> cacheManager.isCached(campaign)
            else -> true
        }
    }

}
