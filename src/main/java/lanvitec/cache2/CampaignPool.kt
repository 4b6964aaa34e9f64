/*
 * Contract for a changeable set of campaigns that hands out the next one on request.
 */
package lanvitec.cache2

import com.lorrafen.lanvitec.model.Campaign

internal interface CampaignPool {
    fun isEmpty(): Boolean
    fun nextCampaign(preferRewarded: Boolean): Campaign?
    fun addCampaign(campaign: Campaign)
    fun removeCampaign(campaign: Campaign)
}
