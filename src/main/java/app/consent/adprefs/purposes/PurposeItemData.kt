/*
 * Holds the display and selection state for one consent purpose row: its expanded flag, whether
 * the purpose is selected, whether legitimate interest is selected, and the purpose data it
 * renders.
 */
package app.consent.adprefs.purposes

import app.consent.gdpr.state.AdPreferencesItem
import app.consent.gdpr.state.ExpandableItem
import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import java.util.Objects

data class PurposeItemData(
    override var isExpanded: Boolean = false,
    private var isSelected: Boolean = false,
    private var legIntSelected: Boolean = false,
    val purposeData: PurposeData
) : AdPreferencesItem(3), ExpandableItem {

    /**
     * Mixes the view type passed to the base with the purpose id, so equal purpose ids under
     * different view types usually get different item ids.
     */
    override val itemId: Int = Objects.hash(viewType, purposeData.id)

    fun setSelected(selected: Boolean) {
        this.isSelected = selected
    }

    fun isSelected() = isSelected

    fun isLegIntSelected(): Boolean = legIntSelected

    fun setLegIntSelected(legIntSelected: Boolean) {
        this.legIntSelected = legIntSelected
    }
}
