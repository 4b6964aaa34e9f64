/*
 * Contract for the editable GDPR consent model. update loads a vendor list, a partner list and
 * stored consent, and the bitsets and partner map then hold the choices. applyVendorConsents
 * derives vendor and partner values from purposes, and hasChanges compares against what was
 * loaded. stateInfo exports the state and consentStatus summarises it.
 */
package app.consent.gdpr.state

import app.consent.vendorlist.data.VendorData
import app.consent.vendorlist.data.VendorListData
import app.ui.text.EasyBitSet
import consent.adspartner.AdsBoolPartnerData
import consent.migration.GdprConsentStateInfo
import consent.migration.ConsentState as ConsentStatus

interface ConsentState {
    val vendorListData: VendorListData?
    val vendorList: List<VendorData>
    val isInitialized: Boolean
    val fixedVendorIds: Set<Int>
    val legIntSelectableIds: Set<Int>
    val selectableVendorIds: Set<Int>
    val purposesConsent: EasyBitSet
    val legIntPurposesConsent: EasyBitSet
    val vendorsConsent: EasyBitSet
    val legIntVendorsConsent: EasyBitSet
    val adsBoolPartnerList: List<AdsBoolPartnerData>
    val adsBoolPartnersConsent: MutableMap<String, Boolean>
    fun update(vendorListData: VendorListData, adsBoolPartnerList: List<AdsBoolPartnerData>, gdprConsentStateInfo: GdprConsentStateInfo, isUserInvolved: Boolean)
    fun hasChanges(): Boolean
    fun applyVendorConsents()
    val stateInfo: GdprConsentStateInfo
    fun clear()
    val consentStatus: ConsentStatus
}
