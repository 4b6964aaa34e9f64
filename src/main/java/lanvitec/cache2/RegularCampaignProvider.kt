/*
 * Serves non-regular, non-rewarded campaigns at most once per session, using session markers kept
 * in settings. getCampaign takes the first campaign in config order that is due this session,
 * whose app is not installed, whose stored impressions are below its count, and that has not
 * reached the cache error threshold. getPromotion chooses what to cache by earliest upcoming show
 * session. addCampaign increments impressions; removeCampaign records the session as shown.
 */
package lanvitec.cache2

import android.content.Context
import com.lorrafen.lanvitec.model.Campaign
import lanvitec.cache.errors.CacheErrorCountListener
import lanvitec.config.PromotionInfo
import lanvitec.module.LanviTecModule
import app.lanvitec.settings.CacheStorage
import app.extensions.isPackageInstalled

internal class RegularCampaignProvider(
        context: Context,
        settings: CacheStorage,
        private val cacheErrorCountSkipManager: CacheErrorCountListener) : AbstractLanviTecCache(context, settings) {

    override fun getCampaign(sessionNumber: Int): Campaign? {
        // The request marker is written before the enabled check, so a disabled config or an empty
        // result still uses up this session's one request.
        if (settings.lastPromoRequestSessionNumber == sessionNumber) {
            LanviTecModule.logInfo("Was requested during this session. Ignore show")
            return null
        }
        settings.lastPromoRequestSessionNumber = sessionNumber

        if (!config.isEnabled) {
            return null
        }

        // lastPromoSessionNumber is set by removeCampaign, so a campaign already passed to
        // removeCampaign blocks further shows until the session number changes.
        if (settings.lastPromoSessionNumber == sessionNumber) {
            LanviTecModule.logInfo("Was shown during this session. Ignore show")
            return null
        }

        return config.campaigns.asSequence()
                .filter { it.isShowDay(sessionNumber) }
                .filter { !context.isPackageInstalled(it.appPackageName) }
                .filter { settings.getImpressions(it.id) < it.count }
                .filter { it !is PromotionInfo || !cacheErrorCountSkipManager.isSkipThresholdReached(it) }
                .firstOrNull()

    }

    override fun addCampaign(campaign: Campaign, sessionNumber: Int) {
        settings.incrementImpressions(campaign.id)
        val totalImpressions = settings.getImpressions(campaign.id)
        LanviTecModule.logInfo("Show: totalImpressions: $totalImpressions sessionNumber: $sessionNumber")
    }

    override fun removeCampaign(campaign: Campaign, sessionNumber: Int) {
        settings.lastPromoSessionNumber = sessionNumber
    }

    override fun getPromotion(sessionNumber: Int): PromotionInfo? {
        if (!config.isEnabled) {
            return null
        }
        // Ignores the per-session markers and isShowDay. nextShowSession returns -1 for a
        // non-positive start, interval or session, so such campaigns rank first. For example, at
        // session 4, start 3 with interval 2 (next show 5) beats start 6 (next show 6). Ties keep
        // the earlier campaign.
        return config.campaigns.asSequence()
                .filter { !context.isPackageInstalled(it.appPackageName) }
                .filter { settings.getImpressions(it.id) < it.count }
                .filter { it is PromotionInfo && !cacheErrorCountSkipManager.isSkipThresholdReached(it) }
                .minByOrNull { it.nextShowSession(sessionNumber) }
                .run { this as? PromotionInfo }
    }

}
