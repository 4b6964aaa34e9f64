package lanvitec.cache2

import android.content.Context
import com.lorrafen.lanvitec.model.Campaign
import lanvitec.cache.errors.CacheErrorCountListener
import lanvitec.config.PlacementConfig
import lanvitec.config.PromotionInfo
import lanvitec.module.LanviTecModule
import app.lanvitec.settings.CacheStorage
import app.extensions.isPackageInstalled
import java.util.TreeMap

internal class CountedCampaignProvider(
        context: Context,
        settings: CacheStorage,
        private val cacheErrorCountSkipManager: CacheErrorCountListener) : AbstractLanviTecCache(context, settings) {

    override fun getCampaign(sessionNumber: Int): Campaign? {
        return findNextCampaign()
    }

    override fun addCampaign(campaign: Campaign, sessionNumber: Int) {
        settings.incrementImpressions(campaign.id)
        val totalImpressions = settings.getImpressions(campaign.id)
        LanviTecModule.logInfo("Show: totalImpressions: $totalImpressions sessionNumber: $sessionNumber")
    }

    override fun removeCampaign(campaign: Campaign, sessionNumber: Int) {
        // The map is rebuilt from storage before the campaign is marked as counted (1), so stale
        // ids are dropped and the other marks are refreshed before saving.
        val map = buildImpressionMap(config)
        map[campaign.id] = 1

        settings.rewardedImpressions = map
    }

    override fun getPromotion(sessionNumber: Int): PromotionInfo? {
        return findNextCampaign() as? PromotionInfo
    }

    /**
     * Impressions map
     *
     * "Key" is campaign.id.
     * "-1" marks campaigns which weren't shown yet.
     * "1" marks campaigns which were counted, or are blocked
     * because the app is already installed or of cache errors.
     * "0" marks campaigns available again after all campaigns were counted.
     */
    private fun buildImpressionMap(config: PlacementConfig): MutableMap<String, Int> {
        //get map based on saved impressions
        val map = TreeMap<String, Int>(settings.rewardedImpressions)

        //initially we add -1 for all campaigns that weren't shown before
        config.campaigns.forEach { campaign ->
            if (!map.containsKey(campaign.id)) {
                // Only ids not yet saved get -1, so existing counts survive config reloads.
                map[campaign.id] = -1
            }
        }

        //remove removed campaigns and block errors and installed campaigns
        val iterator = map.iterator()
        // Saved ids not in the current config are dropped, and blocked campaigns are forced to 1
        // even if they were earlier reset to 0.
        while (iterator.hasNext()) {
            val item = iterator.next()
            val campaign = config.getCampaign(item.key)
            when {
                //old campaigns, removed from config
                campaign == null -> iterator.remove()

                //app is already installed or cache error threshold is reached
                isCampaignBlocked(campaign) -> item.setValue(1)
            }
        }


        //all campaigns are counted or blocked
        if (map.values.all { it == 1 }) {
            //so we reset counter for saved campaigns
            map.keys.forEach { id ->
                val campaign = config.getCampaign(id)
                // After a full round every unblocked campaign becomes eligible again. Blocked ones
                // stay at 1, so if all are blocked nothing is reset.
                if (campaign != null && !isCampaignBlocked(campaign)) {
                    map[id] = 0
                }
            }
        }

        return map

    }

    /**
     * Campaigns never shown (-1) are preferred. Only when none are left are reset ones (0) chosen,
     * always in config order.
     */
    private fun findNextCampaign(): Campaign? {
        if (!config.isEnabled) {
            return null
        }

        if (!config.hasCampaigns) {
            return null
        }

        //impressions map
        val map = buildImpressionMap(config)

        //lower impressions count
        val lowerCount = if (map.containsValue(-1)) -1 else 0

        //find targeted campaign
        return config.campaigns.firstOrNull { campaign -> (map[campaign.id] ?: -1) <= lowerCount }
    }

    private fun isCampaignBlocked(campaign: Campaign): Boolean {
        return context.isPackageInstalled(campaign.appPackageName)
                || campaign is PromotionInfo && cacheErrorCountSkipManager.isSkipThresholdReached(campaign)
    }

    companion object

}
