package app.consent.sync.dto

import e.m.e.t.c_2

/**
 * Request body for a consent sync; each field is written under the serialized name set in its
 * annotation.
 */
data class SyncRequestDto constructor(
    @field:c_2("consent_easy")
    private val consentEasyData: ConsentEasyDto,
    @field:c_2("consent_ads")
    private val consentAdsData: ConsentAdsDto,
    @field:c_2("app_version")
    private val appVersion: String,
    @field:c_2("build_number")
    private val buildNumber: String,
    @field:c_2("os_version")
    private val osVersion: String,
    @field:c_2("ads_module_version")
    private val moduleVersion: String
) {
    data class ConsentEasyDto constructor(
        @field:c_2("state")
        private val state: Int,
        @field:c_2("date")
        private val date: String
    )

    /**
     * Either section may be null when that regime is not in use; "applies" holds the region and
     * "limit_ad_tracking" holds the ad tracking flag, both as ints.
     */
    data class ConsentAdsDto constructor(
        @field:c_2("gdpr")
        private val gdprData: GdprDto?,
        @field:c_2("ccpa")
        private val ccpaData: CcpaDto?,
        @field:c_2("applies")
        private val region: Int,
        @field:c_2("limit_ad_tracking")
        private val lat: Int
    ) {
        data class GdprDto constructor(
            @field:c_2("vendor_list_version")
            private val vendorListVersion: Int,
            @field:c_2("consent_language")
            private val language: String,
            @field:c_2("purpose_consents")
            private val purposeConsents: String,
            @field:c_2("purpose_legitimate_interests")
            private val purposeLegitimateInterests: String,
            @field:c_2("vendor_consents")
            private val vendorConsents: String,
            @field:c_2("vendor_legitimate_interests")
            private val vendorLegitimateInterests: String,
            @field:c_2("bool")
            private val adsPartnerListData: Map<String, Int>,
            @field:c_2("date")
            private val date: String
        )

        data class CcpaDto constructor(
            @field:c_2("state")
            private val isDoNotSellMyDataEnabled: Int,
            @field:c_2("date")
            private val date: String
        )
    }
}
