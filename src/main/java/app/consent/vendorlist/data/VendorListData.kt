/*
 * One vendor list version in one language. loadCachedVendorList copies it to keep only the vendors
 * that need consent.
 */
package app.consent.vendorlist.data

import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData

data class VendorListData(
    val version: Int,
    val language: String,
    val purposes: List<PurposeData>,
    val specialPurposes: List<PurposeData>,
    val features: List<PurposeData>,
    val stacks: List<StackData>,
    val vendors: List<VendorData>
)
