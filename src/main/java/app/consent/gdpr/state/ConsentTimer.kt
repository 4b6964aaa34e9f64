/*
 * Holds the working GDPR consent state for one vendor list and one partner list. update fills
 * every bitset and id set from the lists and any stored consent, optionally applies user-involved
 * defaults, then snapshots the result. Edits go straight into the exposed bitsets and partner map,
 * and applyVendorConsents recomputes vendor and partner values from purposes. stateInfo builds a
 * new GdprConsentStateInfo from the current fields on each read, and hasChanges compares that with
 * the snapshot. The lateinit fields must be set by update or clear before stateInfo or
 * consentStatus is read. applyVendorConsents also needs update, since only update sets
 * requiredVendorIds.
 */
package app.consent.gdpr.state

import app.consent.vendorlist.data.VendorData
import app.consent.vendorlist.data.VendorListData
import app.consent.vendorlist.data.VendorListStateInfo
import app.consent.vendorlist.data.allIds
import app.consent.vendorlist.data.purposeIds
import app.consent.vendorlist.data.maxPurposeId
import app.consent.vendorlist.data.maxVendorId
import app.consent.vendorlist.data.vendorIdsWithFeatures
import app.consent.vendorlist.data.vendorIdsWithLegIntPurposes
import app.consent.vendorlist.data.vendorIdsWithPurposes
import app.ui.text.EasyBitSet
import consent.adspartner.AdsBoolPartnerData
import consent.adspartner.AdsPartnerListStateInfo
import consent.migration.GdprConsentStateInfo
import consent.migration.ConsentState as ConsentStatus
import consent.ui.text.combineBooleans

class ConsentTimer : ConsentState {
    override var vendorListData: VendorListData? = null
    /**
     * A value of -1 means no list is loaded; this field is written into stateInfo as the vendor
     * list version.
     */
    private var vendorListVersion: Int = -1

    override lateinit var vendorList: List<VendorData>
    override var isInitialized: Boolean = false

    override val fixedVendorIds: Set<Int> = allIds
    /**
     * Read through a getter, so the value comes from fixedLegIntIds at call time even though that
     * field is declared further down.
     */
    override val legIntSelectableIds: Set<Int>
        get() = fixedLegIntIds
    private val fixedLegIntIds = purposeIds

    override lateinit var selectableVendorIds: Set<Int>
    private lateinit var requiredVendorIds: Set<Int>

    override lateinit var purposesConsent: EasyBitSet
    override lateinit var legIntPurposesConsent: EasyBitSet

    override lateinit var vendorsConsent: EasyBitSet
    lateinit var selectableLegIntVendorIds: Set<Int>

    override lateinit var legIntVendorsConsent: EasyBitSet

    override lateinit var adsBoolPartnerList: List<AdsBoolPartnerData>
    override lateinit var adsBoolPartnersConsent: MutableMap<String, Boolean>

    private var consentStateInfo: GdprConsentStateInfo? = null
    override val stateInfo: GdprConsentStateInfo
        get() =
            GdprConsentStateInfo(
                VendorListStateInfo(vendorListVersion, purposesConsent, legIntPurposesConsent, vendorsConsent, legIntVendorsConsent),
                AdsPartnerListStateInfo(adsBoolPartnersConsent)
            )

    override val consentStatus: ConsentStatus
        get() {
            // Each group is mapped to booleans and combined. A null from any group returns PARTIAL
            // at once and skips the rest, and partners absent from the map count as false.
            val purposesState = (fixedVendorIds.map { id -> purposesConsent[id] }).combineBooleans() ?: return ConsentStatus.PARTIAL
            val legIntPurposesState = (legIntSelectableIds.map { id -> legIntPurposesConsent[id] }).combineBooleans() ?: return ConsentStatus.PARTIAL
            val vendorsState = (selectableVendorIds.map { id -> vendorsConsent[id] }).combineBooleans() ?: return ConsentStatus.PARTIAL
            val legIntVendorsState = (selectableLegIntVendorIds.map { id -> legIntVendorsConsent[id] }).combineBooleans() ?: return ConsentStatus.PARTIAL
            val adsPartnersState = (adsBoolPartnerList.map { adsPartner -> adsBoolPartnersConsent[adsPartner.name] ?: false }).combineBooleans() ?: return ConsentStatus.PARTIAL

            // Only reached when every one of the five groups combined to a non-null value.
            return when(listOf(purposesState, legIntPurposesState, vendorsState, legIntVendorsState, adsPartnersState).combineBooleans()) {
                true -> ConsentStatus.ACCEPTED
                false -> ConsentStatus.REJECTED
                null -> ConsentStatus.PARTIAL
            }
        }

    override fun applyVendorConsents() {
        vendorList.forEach {
            // A vendor is consented when it is selectable and all its purposes are, or when its id
            // is required. For example, purposes 1 and 3 with purpose 3 off give false unless the
            // id is required. A selectable vendor with an empty purpose list passes the all check.
            vendorsConsent[it.id] = (selectableVendorIds.contains(it.id) && it.purposes.all { p -> purposesConsent[p.id] }) || requiredVendorIds.contains(it.id)
            // At least one legitimate-interest purpose is needed, so an empty list yields false
            // even though all alone would return true.
            legIntVendorsConsent[it.id] = it.legitimateInterestPurposes.isNotEmpty() && it.legitimateInterestPurposes.all { p -> legIntPurposesConsent[p.id] }
        }
        // ads partners are allowed only when every purpose is consented
        val allowed = allIds.all { purposesConsent[it] }
        // Overwrites every listed partner, replacing any per-partner value that update loaded.
        adsBoolPartnerList.forEach {
            adsBoolPartnersConsent[it.name] = allowed
        }
    }

    override fun clear() {
        // While isInitialized is false, hasChanges returns false until the next update.
        isInitialized = false
        consentStateInfo = null

        // New containers replace the old ones, so instances handed out earlier keep their old
        // content.
        purposesConsent = EasyBitSet()
        legIntPurposesConsent = EasyBitSet()
        selectableVendorIds = emptySet()
        vendorsConsent = EasyBitSet()
        selectableLegIntVendorIds = emptySet()
        legIntVendorsConsent = EasyBitSet()
        adsBoolPartnerList = emptyList()
        adsBoolPartnersConsent = mutableMapOf()

        vendorListData = null
        vendorListVersion = -1
        vendorList = emptyList()
    }

    override fun hasChanges(): Boolean {
        // Compares the snapshot taken at the end of update with a freshly built stateInfo, using
        // GdprConsentStateInfo equality.
        return isInitialized && consentStateInfo != stateInfo
    }

    override fun update(vendorListData: VendorListData, adsBoolPartnerList: List<AdsBoolPartnerData>, gdprConsentStateInfo: GdprConsentStateInfo, isUserInvolved: Boolean) {
        val maxPurposeId = vendorListData.purposes.maxPurposeId()
        val vendorListStateInfo = gdprConsentStateInfo.vendorListStateInfo
        // Stored purpose bitsets are used when present; otherwise new EasyBitSet instances are
        // built with the highest purpose id.
        purposesConsent = vendorListStateInfo?.purposes ?: EasyBitSet(maxPurposeId)
        legIntPurposesConsent = vendorListStateInfo?.legIntPurposes ?: EasyBitSet(maxPurposeId)

        this.vendorListData = vendorListData
        vendorListVersion = vendorListData.version
        vendorList = vendorListData.vendors
        val maxVendorId = vendorListData.vendors.maxVendorId()
        // The id sets must be assigned before applyVendorConsents runs below, since it reads
        // selectableVendorIds and requiredVendorIds.
        selectableVendorIds = vendorListData.vendors.vendorIdsWithPurposes()
        requiredVendorIds = vendorListData.vendors.vendorIdsWithLegIntPurposes()
        vendorsConsent = vendorListStateInfo?.vendors ?: EasyBitSet(maxVendorId)
        selectableLegIntVendorIds = vendorListData.vendors.vendorIdsWithFeatures()
        legIntVendorsConsent = vendorListStateInfo?.legIntVendors ?: EasyBitSet(maxVendorId)

        this.adsBoolPartnerList = adsBoolPartnerList
        // Copied into a new mutable map, so edits do not write into the map held by
        // gdprConsentStateInfo.
        adsBoolPartnersConsent = gdprConsentStateInfo.adsPartnerListStateInfo?.boolPartnersConsent?.toMutableMap() ?: mutableMapOf()

        // When the user is involved, all ids in selectableLegIntVendorIds and purposeIds are
        // switched on, and vendor and partner values are recomputed. This happens before the
        // snapshot, so these defaults do not count as changes.
        if (isUserInvolved) {
            selectableLegIntVendorIds.forEach {
                legIntVendorsConsent[it] = true
            }
            purposeIds.forEach {
                legIntPurposesConsent[it] = true
            }

            applyVendorConsents()
        }
        // The snapshot for hasChanges is taken only after any defaults have been applied.
        this.consentStateInfo = this.stateInfo.withStrippedInfo()
        isInitialized = true
    }
}
