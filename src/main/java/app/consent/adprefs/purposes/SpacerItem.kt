/*
 * Declares a stateless singleton item that passes 0 to the AdPreferencesItem constructor.
 */
package app.consent.adprefs.purposes

import app.consent.gdpr.state.AdPreferencesItem

object SpacerItem : AdPreferencesItem(0)
