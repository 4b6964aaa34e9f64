/*
 * Builds per-partner consent maps for the on/off partners, either all granted, all denied, or
 * carried over from earlier consents when the partner list changes.
 */
package consent.adspartner

import consent.migration.ConsentState
import app.consent.vendorlist.data.VendorListStateInfo

interface AdsPartnerListStateHelper {

    fun buildGrantedStateInfo(boolPartnerList: List<AdsBoolPartnerData>): AdsPartnerListStateInfo

    fun buildDeniedStateInfo(boolPartnerList: List<AdsBoolPartnerData>): AdsPartnerListStateInfo

    fun migrateStateInfo(
        state: ConsentState,
        oldVendorListStateInfo: VendorListStateInfo,
        oldAdsPartnerListStateInfo: AdsPartnerListStateInfo,
        newBoolPartnerList: List<AdsBoolPartnerData>
    ): AdsPartnerListStateInfo
}
