package lanvitec.remote

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields by reflection, so every property stays nullable and has a private
 * setter; a missing JSON key leaves it null.
 */
internal open class CampaignDto {

    @SerializedName("s_start")
    var startTime: Int? = null
        private set

    /**
     * Promo type.
     */
    @SerializedName("promo_type")
    private var promoType: String? = null

    /**
     * Promo id.
     */
    @SerializedName("promo_id")
    var promoId: String? = null
        private set

    /**
     * Serialized as "s_interval"; like "s_start" and "s_count", an absent key stays null, not
     * zero.
     */
    @SerializedName("s_interval")
    var interval: Int? = null
        private set

    @SerializedName("s_count")
    var count: Int? = null
        private set

    /**
     * App package name.
     */
    @SerializedName("app_package_name")
    var appPackageName: String? = null
        private set

    /**
     * Link that should be called when user clicks on promotion.
     */
    @SerializedName("click_url")
    var clickUrl: String? = null
        private set

    /**
     * Link used to collect impressions statistics.
     */
    @SerializedName("impression_url")
    var impressionUrl: String? = null
        private set

    /**
     * A Long, unlike the Int scheduling fields above, so larger values from the JSON still fit.
     */
    @SerializedName("close_timer")
    var closeTimer: Long? = null
        private set
}
