package lanvitec.remote

import com.google.gson.annotations.SerializedName

/**
 * Raw server shape: each field may be null and needs defaults before it maps to LanviTecConfig.
 */
internal data class LanviTecConfigDto(

    /**
     * Main placement config.
     */
    @SerializedName("main")
    val mainConfig: PlacementConfigDto? = null,

    /**
     * Rewarded placement config.
     */
    @SerializedName("rewarded")
    val rewardedConfig: PlacementConfigDto? = null,

    @SerializedName("cache_error_analytics_threshold")
    val cacheErrorAnalyticsThreshold: Int? = null,

    @SerializedName("cache_error_skip_threshold")
    val cacheErrorSkipThreshold: Int? = null
)
