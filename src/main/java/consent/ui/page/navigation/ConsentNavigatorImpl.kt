/*
 * Maps each ConsentNavigator action onto ConsentRouter: back goes back, next opens the ads
 * preferences, and links open in the router's browser with their title.
 */
package consent.ui.page.navigation

import consent.navigator.gdpr.ConsentRouter

internal class ConsentNavigatorImpl(
    private val navigator: ConsentRouter
) : ConsentNavigator {

    override fun goBack() {
        navigator.navigateBack()
    }

    override fun showNext() {
        navigator.openAdsPreferences()
    }

    override fun openLink(title: String, url: String) {
        navigator.openBrowser(title, url)
    }
}
