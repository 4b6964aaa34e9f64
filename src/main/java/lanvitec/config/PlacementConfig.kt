/*
 * Holds one placement's enabled flag and its campaigns, with lookup by campaign id.
 */
package lanvitec.config

import com.lorrafen.lanvitec.model.Campaign

data class PlacementConfig(

    val isEnabled: Boolean,

    val campaigns: List<Campaign>
) {

    /**
     * Computed once, at construction, rather than on each read.
     */
    val hasCampaigns: Boolean = campaigns.isNotEmpty()

    /**
     * Scans the list in order and returns the first campaign whose id matches, so with duplicate
     * ids the later ones are never returned; returns null if nothing matches.
     */
    fun getCampaign(campaignId: String): Campaign? {
        campaigns.forEach { campaign ->
            if (campaign.id == campaignId) {
                return campaign
            }
        }
        return null
    }

    companion object Factory {
        fun createEmpty(): PlacementConfig = PlacementConfig(false, emptyList())
    }
}
