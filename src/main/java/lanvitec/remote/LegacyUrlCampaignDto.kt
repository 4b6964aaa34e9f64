/*
 * Campaign DTO that adds a campaign page URL; it is open, unlike UrlCampaignDto, so it can be
 * subclassed.
 */
package lanvitec.remote

import com.google.gson.annotations.SerializedName

internal open class LegacyUrlCampaignDto : CampaignDto() {

    /**
     * URL campaign page.
     */
    @SerializedName("campaign_url")
    var campaignUrl: String? = null
        private set
}
