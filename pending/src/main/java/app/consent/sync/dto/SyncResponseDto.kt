package app.consent.sync.dto

import e.m.e.t.c_2

/**
 * Server response to a sync request.
 * */
data class SyncResponseDto constructor(
    @field:c_2("consent_ads")
    val consentAdsData: ConsentAdsDto? = null
) {
    /**
     * Both strings default to null, so a response without "consent_ads" or either string still
     * parses.
     */
    data class ConsentAdsDto constructor(
        @field:c_2("tcf_string")
        var tcfString: String? = null,
        @field:c_2("ccpa_string")
        var ccpaString: String? = null
    )
}
