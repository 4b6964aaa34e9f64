package app.consent.adprefs

import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData

/**
 * Where the ads preferences screens lead.
 */
interface AdPreferencesNavigator {
    /** Opens one purpose's legal text. */
    fun openPurpose(purposeData: PurposeData)

    /** Opens the partner (vendor) list. */
    fun openLearnMore()

    /** The choice is saved: leaves the consent screens. */
    fun finish()

    /** Goes one screen back. */
    fun close()
}
