package app.consent.adprefs.purposes

import app.consent.gdpr.state.AdPreferencesItem
import com.google.android.gms.common.internal.Objects

/**
 * Model which represent label of "Legitimate interest" section.
 */
internal data class AdPrefsLabelData(val labelResId: Int) : AdPreferencesItem(2) {
    /**
     * The hash comes from the item type and the label resource only.
     */
    override val hash: Int = Objects.hashCode(type, labelResId)
}
