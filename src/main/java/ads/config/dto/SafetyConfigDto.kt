/*
 * Carries the ad safety settings Gson reads from JSON, split into three checks: ignored close
 * clicks, ignored click-throughs and broken render. Each check has the same shape, an Int switch
 * and a network set for interstitials plus a separate pair for rewarded ads, so the two formats
 * are configured independently.
 */
package ads.config.dto

import com.google.gson.annotations.SerializedName

/**
 * The "broken_render" key fills telroTecConfigDto, because the annotation, not the property name,
 * decides which JSON key is read.
 */
data class SafetyConfigDto(
    @SerializedName(value = "close_click_ignored")
    val closeClickIgnoredConfigDto: CloseClickIgnoredConfigDto? = null,
    @SerializedName(value = "click_through_ignored")
    val clickThroughIgnoredConfigDto: ClickThroughIgnoredConfigDto? = null,
    @SerializedName(value = "broken_render")
    val telroTecConfigDto: TelroTecConfigDto? = null,
) {
    /**
     * Any field absent from the JSON stays null, including a whole check object, so callers must
     * handle null at each level.
     */
    data class CloseClickIgnoredConfigDto(
        @SerializedName(value = "inter_enabled")
        val isInterEnabled: Int? = null,
        @SerializedName(value = "inter_networks")
        val interNetworks: Set<String>? = null,
        @SerializedName(value = "rewarded_enabled")
        val isRewardedEnabled: Int? = null,
        @SerializedName(value = "rewarded_networks")
        val rewardedNetworks: Set<String>? = null,
    )

    data class ClickThroughIgnoredConfigDto(
        @SerializedName(value = "inter_enabled")
        val isInterEnabled: Int? = null,
        @SerializedName(value = "inter_networks")
        val interNetworks: Set<String>? = null,
        @SerializedName(value = "rewarded_enabled")
        val isRewardedEnabled: Int? = null,
        @SerializedName(value = "rewarded_networks")
        val rewardedNetworks: Set<String>? = null,
    )

    /**
     * Same four keys as the other two checks, but each class is separate, so changing one does not
     * change the others.
     */
    data class TelroTecConfigDto(
        @SerializedName(value = "inter_enabled")
        val isInterEnabled: Int? = null,
        @SerializedName(value = "inter_networks")
        val interNetworks: Set<String>? = null,
        @SerializedName(value = "rewarded_enabled")
        val isRewardedEnabled: Int? = null,
        @SerializedName(value = "rewarded_networks")
        val rewardedNetworks: Set<String>? = null,
    )
}
