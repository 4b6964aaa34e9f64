/*
 * Maps each IAB partner to a consent flag keyed by partner name. mapConsents looks up the
 * partner's vendor in the vendor list, and resolveConsent combines that vendor's saved bits.
 */
package app.consent.vendorlist.calc

import consent.adspartner.AdsIabPartnerData
import app.consent.vendorlist.data.VendorListData
import app.consent.vendorlist.data.VendorListStateInfo

internal object ConsentMapper {

    fun mapConsents(
        iabPartnerList: List<AdsIabPartnerData>,
        vendorListData: VendorListData,
        vendorListStateInfo: VendorListStateInfo
    ): Map<String, Boolean> {
        // Partners whose vendorId is not in the list are dropped. If two partners share a name,
        // toMap keeps the later one.
        return iabPartnerList.mapNotNull { partner ->
            val vendor = vendorListData.vendors.firstOrNull { it.id == partner.vendorId }
            when {
                vendor != null -> {
                    partner.name to resolveConsent(
                        vendorListStateInfo.vendors.getBit(partner.vendorId),
                        vendorListStateInfo.legIntVendors.getBit(partner.vendorId),
                        vendor.legitimateInterestPurposes.size
                    )
                }
                else -> null //Ignore partner if it's vendor not in the new vendor list
            }
        }.toMap()
    }

    private fun resolveConsent(
        consentVendor: Boolean,
        legintVendor: Boolean,
        legintPurposeSize: Int
    ): Boolean {
        // For example, a set consent bit, two legitimate interest purposes and a clear legint bit
        // give false. A vendor with no legitimate interest purposes never has its legint bit
        // consulted.
        return when {
            !consentVendor -> false
            legintPurposeSize == 0 -> true
            else -> legintVendor
        }
    }

}
