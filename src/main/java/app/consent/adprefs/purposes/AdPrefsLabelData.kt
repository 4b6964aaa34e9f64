package app.consent.adprefs.purposes

import app.consent.gdpr.state.AdPreferencesItem
import java.util.Objects

/**
 * Model which represent label of "Legitimate interest" section.
 */
data class AdPrefsLabelData(val labelResId: Int) : AdPreferencesItem(2) {
    /**
     * The hash comes from the item type and the label resource only.
     */
    override val hash: Int = Objects.hash(type, labelResId)
}
