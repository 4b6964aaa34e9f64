/*
 * Header row text; view type 0 selects the adapter's header layout.
 */
package app.consent.purposelearnmore

import app.consent.gdpr.state.AdPreferencesItem

internal data class PurposeLearnMoreHeaderData(
    val text: String
) : AdPreferencesItem(0)
