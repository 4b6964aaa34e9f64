/*
 * Pairs optional vendor list info with optional partner list info.
 */
package consent.migration

import app.consent.vendorlist.data.VendorListStateInfo
import consent.adspartner.AdsPartnerListStateInfo

data class GdprConsentStateInfo(
    val vendorListStateInfo: VendorListStateInfo? = null,
    val adsPartnerListStateInfo: AdsPartnerListStateInfo? = null
) {
    /**
     * Null parts stay null, and each present part is replaced by its duplicate or
     * copyCurrentConsents result.
     */
    fun withStrippedInfo(): GdprConsentStateInfo = copy(
        vendorListStateInfo = vendorListStateInfo?.duplicate(),
        adsPartnerListStateInfo = adsPartnerListStateInfo?.copyCurrentConsents(),
    )
}
