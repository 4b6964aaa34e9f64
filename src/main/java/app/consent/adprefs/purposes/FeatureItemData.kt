/*
 * Holds one expandable feature row for the ad-preferences list, tagged with item type 6. The hash
 * depends only on the type and the feature id, but equals and hashCode also compare the expanded
 * flag and the whole feature data.
 */
package app.consent.adprefs.purposes

import app.consent.gdpr.state.AdPreferencesItem
import app.consent.gdpr.state.ExpandableItem
import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import java.util.Objects

class FeatureItemData(
    override var isExpanded: Boolean,
    val featureData: PurposeData
) : AdPreferencesItem(
    6
), ExpandableItem {

    /**
     * Computed once at construction from values that never change, so unlike hashCode it stays the
     * same when isExpanded flips.
     */
    override val hash: Int = Objects.hash(type, featureData.id)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FeatureItemData) return false

        if (isExpanded != other.isExpanded) return false
        if (featureData != other.featureData) return false

        return true
    }

    override fun hashCode(): Int {
        var result = if (isExpanded) 1 else 0
        result = 31 * result + featureData.hashCode()
        return result
    }

    override fun toString(): String {
        return "FeatureItemData(isExpanded=$isExpanded, featureData=$featureData)"
    }
}
