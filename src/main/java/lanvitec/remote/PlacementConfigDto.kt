package lanvitec.remote

import com.google.gson.annotations.SerializedName

/**
 * Enabled arrives as an Int, not a Boolean, so the mapping must turn it into a flag.
 */
internal data class PlacementConfigDto(

    /**
     * Enable or disable promotions for placement.
     */
    @SerializedName("enabled")
    val enabled: Int? = null,

    /**
     * List of received campaigns.
     */
    @SerializedName("campaigns")
    val campaigns: List<CampaignDto>? = null
)
