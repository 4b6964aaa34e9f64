package app.consent.vendorlist.data

import app.consent.vendorlist.ConsentState

internal interface VendorListStateInfoHelper {

    /**
     * Carries a saved state over to a newer vendor list.
     */
    fun updateState(
        state: ConsentState,
        oldInfo: VendorListStateInfo,
        newVendorListData: VendorList
    ): VendorListStateInfo

    /**
     * Initial state when no saved choice applies yet.
     */
    fun createDefaultState(vendorListData: VendorList): VendorListStateInfo

    fun createAcceptAllState(vendorListData: VendorList): VendorListStateInfo
}
