package app.consent.adprefs.purposes

import app.consent.gdpr.state.AdPreferencesItem

/**
 * Data for model which represent header section.
 */
class AdPrefsHeaderData(
    /**
     * State for *Accept / Reject All* checkbox. [null] is intermediate state.
     */
    var selected: Boolean? = null
) : AdPreferencesItem(
    1
) {

    /**
     * Equality depends only on the checkbox state, so any two headers with the same selected value
     * are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdPrefsHeaderData) return false

        if (selected != other.selected) return false

        return true
    }

    override fun hashCode(): Int {
        return selected?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "AdPrefsHeaderData(isSelected=$selected)"
    }
}
