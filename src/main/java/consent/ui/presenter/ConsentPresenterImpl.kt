/*
 * Maps each presenter action onto one ConsentRouter call. Next and link behave as in
 * ConsentNavigatorImpl.
 */
package consent.ui.presenter

import consent.navigator.gdpr.CloseGroup
import consent.navigator.gdpr.ConsentRouter
import consent.request.ui.ConsentPage

internal class ConsentPresenterImpl(
    private val navigator: ConsentRouter
) : ConsentPresenter {

    override fun showNext() {
        navigator.openAdsPreferences()
    }

    override fun openLink(title: String, url: String) {
        navigator.openBrowser(title, url)
    }

    override fun close() {
        // Closes the whole CONSENT group, not just the current screen.
        navigator.closeGroup(CloseGroup.CONSENT)
    }

    override fun openPage(page: ConsentPage) {
        navigator.showConsentRequest(page)
    }
}
