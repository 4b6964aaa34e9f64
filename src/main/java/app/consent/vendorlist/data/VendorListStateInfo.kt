/*
 * Holds the consent bit sets saved for one vendor list version.
 */
package app.consent.vendorlist.data

import app.ui.text.EasyBitSet

data class VendorListStateInfo(
    val version: Int,
    val purposes: EasyBitSet,
    val legIntPurposes: EasyBitSet,
    val vendors: EasyBitSet,
    val legIntVendors: EasyBitSet
) {

    /**
     * copy() alone would share the four EasyBitSet objects; this version passes each one through
     * EasyBitSet.copy().
     */
    fun duplicate(): VendorListStateInfo {
        return copy(
            version = version,
            purposes = purposes.copy(),
            legIntPurposes = legIntPurposes.copy(),
            vendors = vendors.copy(),
            legIntVendors = legIntVendors.copy()
        )
    }

}
