/*
 * Models an expandable group of purpose rows, tagged with item type 4, with a three-state
 * selection where null means mixed. The hash depends only on the type and the group id. Equals and
 * hashCode compare every field, including the mutable isExpanded and selected flags and the nested
 * purposes list.
 */
package app.consent.adprefs.purposes

import app.consent.gdpr.state.AdPreferencesItem
import app.consent.gdpr.state.ExpandableItem
import java.util.Objects

class PurposeGroupItemData(
    override var isExpanded: Boolean,
    /**
     * State for *Accept / Reject All* checkbox. [null] is intermediate state.
     */
    var selected: Boolean?,
    val id: Int,
    val title: String,
    val purposes: List<PurposeItemData>
) : AdPreferencesItem(
    4
), ExpandableItem {

    override val hash: Int = Objects.hash(type, id)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PurposeGroupItemData) return false

        if (isExpanded != other.isExpanded) return false
        if (selected != other.selected) return false
        if (id != other.id) return false
        if (title != other.title) return false
        if (purposes != other.purposes) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds in each field with the factor 31. For example, isExpanded true and selected null
        // give 31 * 1 + 0 = 31 before id is added.
        var result = if (isExpanded) 1 else 0
        result = 31 * result + (selected?.hashCode() ?: 0)
        result = 31 * result + id
        result = 31 * result + title.hashCode()
        result = 31 * result + purposes.hashCode()
        return result
    }

    override fun toString(): String {
        return "PurposeGroupItemData(isExpanded=$isExpanded, isSelected=$selected, id=$id, title=$title, purposes=$purposes)"
    }
}
