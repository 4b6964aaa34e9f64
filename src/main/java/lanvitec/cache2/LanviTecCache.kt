/*
 * Public cache contract that hands out promotions and campaigns for a given error count and adds
 * or removes campaigns by placement id. It gets its placement config through setConfig.
 */
package lanvitec.cache2

import com.lorrafen.lanvitec.model.Campaign
import lanvitec.config.PlacementConfig
import lanvitec.config.PromotionInfo

interface LanviTecCache {

    fun getPromotion(errorCount: Int): PromotionInfo?

    fun getCampaign(errorCount: Int): Campaign?

    fun addCampaign(campaign: Campaign, placementId: Int)

    fun removeCampaign(campaign: Campaign, placementId: Int)

    fun setConfig(config: PlacementConfig)
}
