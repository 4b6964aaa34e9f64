/*
 * Keeps a per-campaign count of cache failures in the injected storage and compares it against two
 * thresholds taken from the latest config. Failures arrive through onCacheError, which increments
 * the stored count and then sends an analytics event once the analytics threshold is met. Callers
 * use isSkipThresholdReached to decide whether a campaign should be skipped, and clearCacheData
 * resets the counts. Both thresholds start at 0, which turns both checks off, so nothing is
 * skipped or reported until onConfigReceived has run.
 */
package lanvitec.cache.errors

import lanvitec.config.LanviTecConfig
import lanvitec.config.PromotionInfo
import lanvitec.module.LanviTecModule
import app.lanvitec.settings.CacheStorage
import lanvitec.tracking.LanviTecLogger

/**
 * Counter for cache errors per campaign. Checks the counts against the thresholds of the received config
 */
internal class CacheErrorCounter(
    private val settings: CacheStorage,
    private val logger: LanviTecLogger
) :
    CacheErrorCountListener,
    CacheErrorHandler {

    /**
     * 0 means "never skip" for any count.
     */
    private var skipThreshold = 0
    private var analyticsThreshold = 0

    override fun onConfigReceived(lanviTecConfig: LanviTecConfig) {
        analyticsThreshold = lanviTecConfig.cacheErrorAnalyticsThreshold
        skipThreshold = lanviTecConfig.cacheErrorSkipThreshold
        LanviTecModule.logFine("CacheErrorCount: new config received, analytics threshold: $analyticsThreshold, skip threshold: $skipThreshold")
    }

    override fun onCacheError(cacheableCampaign: PromotionInfo, error: Throwable) {
        LanviTecModule.logFine("CacheErrorCount: onCacheError campaign id: ${cacheableCampaign.id}, error: ${error.message}")
        // The count is incremented before the check, so the current failure counts. With an
        // analytics threshold of 3, the third error sends an event, and because the check uses >=
        // every later error sends one too.
        settings.incrementErrorCount(cacheableCampaign.id)
        if (isAnalyticsLimitReached(cacheableCampaign)) {
            LanviTecModule.logFine("CacheErrorCount: analytics limit reached, sending event for campaign id: ${cacheableCampaign.id}")
            logger.logCacheError(cacheableCampaign, error)
        }
    }

    /**
     * With a skip threshold of 2, a stored count of 2 returns true and a count of 1 returns false.
     */
    override fun isSkipThresholdReached(campaign: PromotionInfo): Boolean {
        return if (skipThreshold == 0) {
            false
        } else settings.getErrorCount(campaign.id) >= skipThreshold
    }

    fun isAnalyticsLimitReached(campaign: PromotionInfo): Boolean {
        return if (analyticsThreshold == 0) {
            false
        } else settings.getErrorCount(campaign.id) >= analyticsThreshold
    }

    override fun clearCacheData(campaigns: List<PromotionInfo>) {
        LanviTecModule.logFine("CacheErrorCount: clear data is requested")
        // An empty list only logs, and a duplicate id is reset once per occurrence.
        campaigns.map { it.id }.forEach {
            settings.resetErrorCount(it)
        }
    }
}
