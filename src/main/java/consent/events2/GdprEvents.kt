/*
 * Declares three GDPR callbacks, each taking no arguments and returning nothing.
 */
package consent.events2

internal interface GdprEvents {

    fun onGdprAppliesChanged()

    fun onGdprScreensClosed()

    fun onLatStateChanged()

}
