/*
 * Body text row; view type 1 selects the adapter's text layout.
 */
package app.consent.purposelearnmore

import app.consent.gdpr.state.AdPreferencesItem

internal data class PurposeLearnMoreTextData(
    val text: String
) : AdPreferencesItem(1)
