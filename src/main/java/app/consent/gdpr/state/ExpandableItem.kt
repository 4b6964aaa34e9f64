/*
 * Marks a row whose open state is kept on the row itself.
 */
package app.consent.gdpr.state

/**
 * A row that opens to show more.
 */
interface ExpandableItem {
    var isExpanded: Boolean
}
