package app.consent.adprefs.purposes

import app.consent.gdpr.state.AdPreferencesItem

/**
 * Item that separates groups of purposes.
 */
internal object SeparatorItemData : AdPreferencesItem(
    7
)
