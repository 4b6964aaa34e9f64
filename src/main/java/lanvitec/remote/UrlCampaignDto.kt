/*
 * Final campaign DTO that adds the page URL read from campaign_url.
 */
package lanvitec.remote

import com.google.gson.annotations.SerializedName

internal class UrlCampaignDto : CampaignDto() {

    /**
     * URL campaign page.
     */
    @SerializedName("campaign_url")
    var campaignUrl: String? = null
        /**
         * Gson sets this field by reflection even though its setter is private.
         */
        private set
}
