package app.consent.adprefs.purposes

import app.consent.gdpr.state.AdPreferencesItem

/**
 * Item that separates groups of purposes.
 */
object SeparatorItemData : AdPreferencesItem(
    7
)
