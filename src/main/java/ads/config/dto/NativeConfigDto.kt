/*
 * Holds native ad settings mapped by Gson; every field stays null when its JSON key is missing.
 */
package ads.config.dto

import com.google.gson.annotations.SerializedName

data class NativeConfigDto(
    @SerializedName("enabled")
    val isEnabled: Int? = null,
    @SerializedName("placements")
    val placements: Set<String>? = null,
    @SerializedName("retry_strategy")
    val retryStrategy: List<Long>? = null
)
