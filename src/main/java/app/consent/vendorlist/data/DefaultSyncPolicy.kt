/*
 * Builds the consent bit sets held in VendorListStateInfo and carries them over to a new vendor
 * list. createDefaultState and createAcceptAllState both go through buildState, which sizes each
 * EasyBitSet from the highest purpose or vendor id and fills it through createBitSet. updateState
 * keeps the old purpose bits and rebuilds only the two vendor sets. Each vendor's bits come from
 * the ConsentState, the old bits and the vendor's declared purposes. The object keeps no state of
 * its own.
 */
package app.consent.vendorlist.data

import consent.migration.ConsentState
import consent.module.ConsentModule
import app.ui.text.EasyBitSet

internal object DefaultSyncPolicy : VendorListStateInfoHelper {

    override fun updateState(
        state: ConsentState,
        oldInfo: VendorListStateInfo,
        newVendorListData: VendorListData
    ): VendorListStateInfo {
        val oldPurposes = oldInfo.purposes
        val oldLegIntPurposes = oldInfo.legIntPurposes
        val oldVendors = oldInfo.vendors
        val oldLegIntVendors = oldInfo.legIntVendors

        // The old vendor set's length marks the boundary: any new id above it is treated as
        // unknown to the old state and judged only by the saved purpose bits.
        val oldMaxVendorId = oldVendors.length
        val newMaxVendorId = newVendorListData.vendors.maxVendorId()
        val vendorIdsWithLegIntPurposes = newVendorListData.vendors.vendorIdsWithLegIntPurposes()
        val vendorIdsWithConsentPurposes = newVendorListData.vendors.vendorIdsWithConsentPurposes()
        val vendorIdsWithFeatures = newVendorListData.vendors.vendorIdsWithFeatures()

        // Both vendor sets start cleared, so any bit not set below stays false. This includes the
        // ids of vendors that are no longer in the list.
        val newVendors: EasyBitSet = createBitSet(newMaxVendorId, false)
        val newLeginVendors: EasyBitSet = createBitSet(newMaxVendorId, false)

        newVendorListData.vendors.forEach { newVendor ->
            val newVendorId = newVendor.id
            when {
                // Every id in vendorIdsWithLegIntPurposes gets its consent bit set whatever the
                // state. Because the when stops here, its legitimate interest bit is never set.
                newVendorId in vendorIdsWithLegIntPurposes -> {
                    newVendors.setBit(newVendorId, true)
                }

                // Vendors unknown to the old state depend only on the saved purposes
                newVendorId > oldMaxVendorId -> {
                    // Under PARTIAL, every declared purpose must be set in oldPurposes. With
                    // purposes 1 and 3, bit 1 set and bit 3 clear, the result is false. A vendor
                    // with no purposes passes, because all() is true on an empty list.
                    if (newVendorId in vendorIdsWithConsentPurposes) {
                        val isAllowed = when (state) {
                            ConsentState.ACCEPTED -> true
                            ConsentState.PARTIAL -> newVendor
                                .purposes
                                .all { oldPurposes.getBit(it.id) }
                            ConsentState.REJECTED -> false
                            ConsentState.UNKNOWN -> false
                        }
                        newVendors.setBit(newVendorId, isAllowed)
                    }
                    // Membership in vendorIdsWithFeatures gates this bit, but the decision comes
                    // from the vendor's legitimate interest purposes checked against
                    // oldLegIntPurposes.
                    if (newVendorId in vendorIdsWithFeatures) {
                        val isAllowed = when (state) {
                            ConsentState.ACCEPTED -> true
                            ConsentState.PARTIAL -> newVendor
                                .legitimateInterestPurposes
                                .all { oldLegIntPurposes.getBit(it.id) }
                            ConsentState.REJECTED -> false
                            ConsentState.UNKNOWN -> false
                        }
                        newLeginVendors.setBit(newVendorId, isAllowed)
                    }
                }

                else -> {
                    if (newVendorId in vendorIdsWithConsentPurposes) {
                        val isAllowed = when (state) {
                            ConsentState.ACCEPTED -> true
                            ConsentState.PARTIAL -> {
                                // A known vendor also needs its old consent bit. If that bit is
                                // false, the result is false whatever the purposes are.
                                val oldConsent = oldVendors.getBit(newVendorId)
                                oldConsent && newVendor.purposes.all { oldPurposes.getBit(it.id) }
                            }

                            ConsentState.REJECTED -> false
                            ConsentState.UNKNOWN -> false
                        }
                        newVendors.setBit(newVendorId, isAllowed)
                    }
                    if (newVendorId in vendorIdsWithFeatures) {
                        val isAllowed = when (state) {
                            ConsentState.ACCEPTED -> true
                            ConsentState.PARTIAL -> {
                                // As in the consent case, the old legitimate interest bit must
                                // already be set before the purposes are checked.
                                val oldLegIntVendor = oldLegIntVendors.getBit(newVendorId)
                                oldLegIntVendor &&
                                    newVendor.legitimateInterestPurposes.all {
                                        oldLegIntPurposes.getBit(it.id)
                                    }
                            }

                            ConsentState.REJECTED -> false
                            ConsentState.UNKNOWN -> false
                        }
                        newLeginVendors.setBit(newVendorId, isAllowed)
                    }
                }
            }
        }

        // copy() is shallow, so purposes and legIntPurposes remain the same objects as in oldInfo.
        return oldInfo.copy(
            version = newVendorListData.version,
            vendors = newVendors,
            legIntVendors = newLeginVendors
        )
    }

    /**
     * Purpose and legitimate interest bits start clear, but buildState always enables vendors. The
     * ids from vendorIdsWithLegIntPurposes therefore still get their vendor bit set.
     */
    override fun createDefaultState(vendorListData: VendorListData): VendorListStateInfo {
        return buildState(
            vendorListData = vendorListData,
            purposesEnabled = false,
            legIntPurposesEnabled = false,
            useConsentVendorIds = false,
            legIntVendorsEnabled = false
        )
    }

    /**
     * Sets all supported purpose bits and the vendor bits for vendorIdsWithConsentPurposes. It
     * also sets the legitimate interest vendor bits for vendorIdsWithFeatures.
     */
    override fun createAcceptAllState(vendorListData: VendorListData): VendorListStateInfo {
        return buildState(
            vendorListData = vendorListData,
            purposesEnabled = true,
            legIntPurposesEnabled = true,
            useConsentVendorIds = true,
            legIntVendorsEnabled = true
        )
    }

    /**
     * With enabledByDefault false, the set comes back empty and selectableIds is ignored. When
     * selectableIds is given, only those ids are set, and any id above maxId is logged before
     * setBit is called with it.
     */
    private fun createBitSet(
        maxId: Int,
        enabledByDefault: Boolean,
        selectableIds: Set<Int>? = null
    ): EasyBitSet {
        val set = EasyBitSet(maxId)
        if (enabledByDefault) {
            if (selectableIds != null) {
                selectableIds.forEach {
                    if (it > maxId) {
                        ConsentModule.w("Can't create EasyBitSet with id=$it selected, maxId=$maxId")
                    }
                    set.setBit(it, enabledByDefault)
                }
            } else {
                // Ids are treated as 1-based: a maxId of 3 sets ids 1, 2 and 3.
                for (id in 1..maxId) {
                    set.setBit(id, enabledByDefault)
                }
            }
        }
        return set
    }

    private fun buildState(
        vendorListData: VendorListData,
        purposesEnabled: Boolean,
        legIntPurposesEnabled: Boolean,
        useConsentVendorIds: Boolean,
        legIntVendorsEnabled: Boolean
    ): VendorListStateInfo {
        // Both purpose sets share maxPurposeId, and both vendor sets share maxVendorId.
        val maxPurposeId = vendorListData.purposes.maxPurposeId()
        val maxVendorId = vendorListData.vendors.maxVendorId()

        val purposes = createBitSet(maxPurposeId, purposesEnabled, supportedPurposeIds())
        val legIntPurposes = createBitSet(maxPurposeId, legIntPurposesEnabled, supportedLegIntPurposeIds())
        // Vendors are always enabled here; useConsentVendorIds only chooses which id set is
        // marked.
        val vendors = createBitSet(
            maxVendorId,
            true,
            selectableIds = if (useConsentVendorIds) {
                vendorListData.vendors.vendorIdsWithConsentPurposes()
            } else {
                vendorListData.vendors.vendorIdsWithLegIntPurposes()
            }
        )
        val legIntVendors = createBitSet(
            maxVendorId,
            legIntVendorsEnabled,
            selectableIds = vendorListData.vendors.vendorIdsWithFeatures()
        )
        return VendorListStateInfo(
            version = vendorListData.version,
            purposes = purposes,
            legIntPurposes = legIntPurposes,
            vendors = vendors,
            legIntVendors = legIntVendors
        )
    }
}
