package app.consent.purposelearnmore

import app.consent.common.ListItem

/**
 * viewType 1 maps to the text holder in the adapter.
 */
internal data class PurposeLearnMoreTextData(
    val text: String
) : ListItem(1)
