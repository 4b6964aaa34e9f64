/*
 * Produces partner consent maps keyed by partner name. Granted and denied maps set every listed
 * name to one value. Migration keeps each name's earlier answer and fills in new names from a
 * default derived from the consent state and the old vendor bits. Names no longer listed are
 * dropped, and duplicate names collapse into one key.
 */
package consent.adspartner

import consent.migration.ConsentState
import consent.vendorlist.VendorListIds
import app.consent.vendorlist.data.VendorListStateInfo

object AdsPartnerListStateInfoHelper : AdsPartnerListStateHelper {

    override fun buildGrantedStateInfo(boolPartnerList: List<AdsBoolPartnerData>): AdsPartnerListStateInfo {
        return buildStateInfo(boolPartnerList, true)
    }

    override fun buildDeniedStateInfo(boolPartnerList: List<AdsBoolPartnerData>): AdsPartnerListStateInfo {
        return buildStateInfo(boolPartnerList, false)
    }

    override fun migrateStateInfo(
        state: ConsentState,
        oldVendorListStateInfo: VendorListStateInfo,
        oldAdsPartnerListStateInfo: AdsPartnerListStateInfo,
        newBoolPartnerList: List<AdsBoolPartnerData>
    ): AdsPartnerListStateInfo {
        // True when every required vendor bit is set in the old vendor state; an empty required
        // set makes this true.
        val allRequiredConsentsArePresented = VendorListIds.requiredVendorIds().all { vendorId: Int ->
            oldVendorListStateInfo.vendors.getBit(vendorId)
        }
        val enabledByDefault = state == ConsentState.ACCEPTED || allRequiredConsentsArePresented
        return AdsPartnerListStateInfo(
            newBoolPartnerList.map {
                // Example: old {a=true, b=false}, new list [b, c] and state PARTIAL with every
                // required bit set gives {b=false, c=true}.
                it.name to oldAdsPartnerListStateInfo.boolPartnersConsent.getOrElse(
                    it.name,
                    { enabledByDefault }
                )
            }.toMap()
        )
    }

    private fun buildStateInfo(boolPartnerList: List<AdsBoolPartnerData>, enabled: Boolean): AdsPartnerListStateInfo {
        return AdsPartnerListStateInfo(
            boolPartnerList.map {
                it.name to enabled
            }.toMap()
        )
    }

}
