/*
 * Base of every consent list row, carrying the view type that also serves as its default identity.
 */
package app.consent.gdpr.state

/**
 * One row of the consent lists; [type] is the row's view type.
 */
abstract class AdPreferencesItem(val type: Int) {

    val viewType: Int
        get() = type

    /** Identity of the row among its list (type and the data's id). */
    open val hash: Int
        get() = type

    open val itemId: Int
        get() = hash

    fun id(): Int = itemId
}
