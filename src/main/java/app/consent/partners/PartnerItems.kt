/*
 * Row models of the partners list. Each class passes its own type number, 1 to 5, which
 * BaseListAdapter returns as the view type, so a new row kind needs an unused number. Check and
 * open states are mutable fields on the rows themselves.
 */
package app.consent.partners

import androidx.annotation.StringRes
import app.consent.gdpr.state.AdPreferencesItem
import app.consent.gdpr.state.ExpandableItem
import app.consent.vendorlist.data.VendorData
import consent.adspartner.AdsBoolPartnerData

/**
 * A partners row with a check box; [isEnabled] is the box's state.
 */
interface ToggleItem {
    /**
     * Mutable so a tapped box can be flipped on the row object in place.
     */
    var isEnabled: Boolean
}

/**
 * The "select all" row: [allEnabled] is null while the partners are mixed.
 */
class PartnerHeaderData(
    var allEnabled: Boolean?,
    @StringRes val titleId: Int
) : AdPreferencesItem(1)

/**
 * Title and linked description above the IAB vendors.
 */
class IabPartnerHeaderData(
    @StringRes val titleId: Int,
    @StringRes val descriptionId: Int
) : AdPreferencesItem(2)

/**
 * An IAB vendor: its consent box (shown when the vendor is selectable) and its legitimate-interest
 * switch.
 */
class IabPartnerData(
    override var isExpanded: Boolean,
    override var isEnabled: Boolean,
    val isShowingLegInterest: Boolean,
    var legIntEnabled: Boolean,
    val vendor: VendorData
) : AdPreferencesItem(3), ExpandableItem, ToggleItem

/**
 * Title and linked description above the other ad partners.
 */
class OtherPartnerHeaderData(
    @StringRes val titleId: Int,
    @StringRes val descriptionId: Int
) : AdPreferencesItem(4)

/**
 * An ad partner outside the IAB list, with its consent box.
 */
class OtherPartnerData(
    override var isExpanded: Boolean,
    override var isEnabled: Boolean,
    val partner: AdsBoolPartnerData
) : AdPreferencesItem(5), ExpandableItem, ToggleItem
