/*
 * Declares how a VendorListStateInfo is built by default or with everything accepted, and how it
 * is carried over to a new vendor list.
 */
package app.consent.vendorlist.data

import consent.migration.ConsentState

internal interface VendorListStateInfoHelper {

    fun updateState(
        state: ConsentState,
        oldInfo: VendorListStateInfo,
        newVendorListData: VendorListData
    ): VendorListStateInfo

    fun createDefaultState(vendorListData: VendorListData): VendorListStateInfo

    fun createAcceptAllState(vendorListData: VendorListData): VendorListStateInfo
}
