/*
 * Turns the vendor list and the edited consent state into list rows: choosable purposes, then the
 * fixed special purposes and features.
 */
package app.consent.adprefs.purposes

import app.consent.gdpr.state.AdPreferencesItem
import app.consent.gdpr.state.ConsentState
import app.consent.vendorlist.data.VendorListData

/**
 * Builds the rows of the ads preferences list from the vendor list and the edited consent state.
 */
class PurposesUiConfig {

    /** One row per purpose the user can choose, checked as the state says. */
    fun createPurposeItems(vendorList: VendorListData, state: ConsentState): List<AdPreferencesItem> =
        vendorList.purposes
            .filter { it.id in state.fixedVendorIds }
            .map {
                // Only purposes whose id appears in state.fixedVendorIds get a row; the consent
                // and legitimate-interest marks are read from the state by that purpose id.
                PurposeItemData(
                    isSelected = state.purposesConsent[it.id],
                    legIntSelected = state.legIntPurposesConsent[it.id],
                    purposeData = it
                )
            }

    /** Rows the vendors use without a choice: special purposes, then features. */
    fun createVendorItems(vendorList: VendorListData): List<AdPreferencesItem> =
        vendorList.specialPurposes.map {
            // Special-purpose rows come before feature rows, each in vendor list order and
            // collapsed.
            SpecialPurposeItemData(isExpanded = false, id = it.id, title = it.name, description = it.description, specialPurposeData = it)
        } + vendorList.features.map { FeatureItemData(isExpanded = false, featureData = it) }
}
