/*
 * Holds the data for one expandable special-purpose row: its id, title, description, source
 * PurposeData and expanded flag.
 */
package app.consent.adprefs.purposes

import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import java.util.Objects
import app.consent.gdpr.state.AdPreferencesItem
import app.consent.gdpr.state.ExpandableItem

/**
 * isExpanded is a constructor var, so toggling it changes equals and hashCode, while the
 * body-declared itemId stays fixed.
 */
data class SpecialPurposeItemData(
    override var isExpanded: Boolean,
    val id: Int,
    val title: String,
    val description: String,
    val specialPurposeData: PurposeData
) : AdPreferencesItem(5), ExpandableItem {

    // Identifier combined from the item type and the purpose id
    override val itemId: Int = Objects.hash(viewType, id)
}
