/*
 * Describes the JSON body of a consent sync request: app, build, OS and ads module version strings
 * beside a simple consent block and an ads consent block. Every property is private, so values go
 * in only through the constructors, and Gson reads the backing fields by reflection and writes
 * each under its SerializedName key.
 */
package app.consent.sync.dto

import com.google.gson.annotations.SerializedName

data class SyncRequestDto constructor(
    @field:SerializedName("consent_easy")
    private val consentEasyData: ConsentEasyDto,
    @field:SerializedName("consent_ads")
    private val consentAdsData: ConsentAdsDto,
    @field:SerializedName("app_version")
    private val appVersion: String,
    @field:SerializedName("build_number")
    private val buildNumber: String,
    @field:SerializedName("os_version")
    private val osVersion: String,
    @field:SerializedName("ads_module_version")
    private val moduleVersion: String
) {
    /**
     * The consent state is sent as an integer code, with its date passed through as a ready-made
     * string.
     */
    data class ConsentEasyDto constructor(
        @field:SerializedName("state")
        private val state: Int,
        @field:SerializedName("date")
        private val date: String
    )

    /**
     * The GDPR and CCPA blocks are nullable; with Gson's default settings a null block is left out
     * of the JSON rather than sent as null.
     */
    data class ConsentAdsDto constructor(
        @field:SerializedName("gdpr")
        private val gdprData: GdprDto?,
        @field:SerializedName("ccpa")
        private val ccpaData: CcpaDto?,
        @field:SerializedName("applies")
        private val region: Int,
        @field:SerializedName("limit_ad_tracking")
        private val lat: Int
    ) {
        /**
         * Consent fields are sent exactly as the given strings; adsPartnerListData becomes a JSON
         * object under the key bool.
         */
        data class GdprDto constructor(
            @field:SerializedName("vendor_list_version")
            private val vendorListVersion: Int,
            @field:SerializedName("consent_language")
            private val language: String,
            @field:SerializedName("purpose_consents")
            private val purposeConsents: String,
            @field:SerializedName("purpose_legitimate_interests")
            private val purposeLegitimateInterests: String,
            @field:SerializedName("vendor_consents")
            private val vendorConsents: String,
            @field:SerializedName("vendor_legitimate_interests")
            private val vendorLegitimateInterests: String,
            @field:SerializedName("bool")
            private val adsPartnerListData: Map<String, Int>,
            @field:SerializedName("date")
            private val date: String
        )

        data class CcpaDto constructor(
            @field:SerializedName("state")
            private val isDoNotSellMyDataEnabled: Int,
            @field:SerializedName("date")
            private val date: String
        )
    }
}
