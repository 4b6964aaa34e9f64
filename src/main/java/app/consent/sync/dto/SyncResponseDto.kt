/*
 * Gson fills this from the server's JSON; every field is nullable with a null default, so absent
 * keys stay null.
 */
package app.consent.sync.dto

import com.google.gson.annotations.SerializedName

/**
 * Server response to a sync request.
 * */
data class SyncResponseDto constructor(
    @field:SerializedName("consent_ads")
    val consentAdsData: ConsentAdsDto? = null
) {
    /**
     * Either string is null when the response omits it.
     */
    data class ConsentAdsDto constructor(
        @field:SerializedName("tcf_string")
        var tcfString: String? = null,
        @field:SerializedName("ccpa_string")
        var ccpaString: String? = null
    )
}
