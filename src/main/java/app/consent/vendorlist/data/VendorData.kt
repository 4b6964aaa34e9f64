/*
 * Holds one vendor from the vendor list, with its declared purposes, features, policy URL and
 * optional deletion timestamp. requiresConsent checks whether the vendor is eligible for consent.
 */
package app.consent.vendorlist.data

import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData

data class VendorData(
    val id: Int,
    val name: String,
    val purposes: List<PurposeData>,
    val legitimateInterestPurposes: List<PurposeData>,
    val specialPurposes: List<PurposeData>,
    val features: List<PurposeData>,
    val policyUrl: String,
    val deletedTimestamp: Long?
) {

    /**
     * Checks that this vendor is not deleted, has any purpose or feature
     * and uses only supported purposes and legitimate interest purposes.
     */
    fun requiresConsent(): Boolean {
        val hasAnySupportedPurpose =
            purposes.isNotEmpty() ||
                    legitimateInterestPurposes.isNotEmpty() ||
                    specialPurposes.isNotEmpty() ||
                    features.isNotEmpty()
        // A non-null deletedTimestamp rejects the vendor whatever it declares.
        val isVendorOk = deletedTimestamp == null && hasAnySupportedPurpose
        if (!isVendorOk) return false

        // all() is true on an empty list, so these checks reject only a listed id outside the
        // supported sets. Special purposes and features are never checked against them.
        val hasConsentPurpose = purposes.all { it.id in supportedPurposeIds() }
        if (!hasConsentPurpose) return false

        val hasNoConsentLegIntPurpose =
            legitimateInterestPurposes.all { it.id in supportedLegIntPurposeIds() }
        if (!hasNoConsentLegIntPurpose) return false

        return true
    }
}
