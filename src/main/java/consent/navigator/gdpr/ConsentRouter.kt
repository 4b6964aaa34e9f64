package consent.navigator.gdpr

import app.consent.ui.ConsentUiGroup
import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import consent.request.ui.ConsentPage

/**
 * Helps to handle different navigation commands between fragments
 */
interface ConsentRouter {

    /**
     * Each open call pushes a screen onto the backstack and shows it; navigateBack unwinds them
     * one at a time.
     */
    fun openAdsPreferences()

    fun openPurposeDetails(purposeData: PurposeData)

    fun openBrowser(title: String, url: String)

    /**
     * @return true if backstack still is not empty and view changed, false otherwise
     */
    fun navigateBack(): Boolean

    fun showConsentRequest(page: ConsentPage)

    fun openConsentScreen(uiVariant: ConsentUiGroup)

    fun openPartners()

    fun openPrivacySettings()

    /**
     * Pops every screen of the given group that sits on top of the backstack.
     */
    fun closeGroup(closeGroup: CloseGroup)
}
