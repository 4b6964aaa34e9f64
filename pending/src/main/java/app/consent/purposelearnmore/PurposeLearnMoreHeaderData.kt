package app.consent.purposelearnmore

import app.consent.common.ListItem

/**
 * viewType 0 maps to the header holder in the adapter.
 */
internal data class PurposeLearnMoreHeaderData(
    val text: String
) : ListItem(0)
