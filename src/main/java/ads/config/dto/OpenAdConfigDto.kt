/*
 * Holds app-open ad settings mapped by Gson, including the ad unit id; missing keys leave fields
 * null.
 */
package ads.config.dto

import com.google.gson.annotations.SerializedName

data class OpenAdConfigDto(
    @SerializedName("enabled")
    val isEnabled: Int? = null,
    @SerializedName("adunit")
    val adUnitId: String? = null,
    @SerializedName("retry_strategy")
    val retryStrategy: List<Long>? = null
)
