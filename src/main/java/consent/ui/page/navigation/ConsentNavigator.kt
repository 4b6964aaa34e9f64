/*
 * The navigation a consent page can request: back, next step and an external link.
 */
package consent.ui.page.navigation

interface ConsentNavigator {

    fun goBack()

    fun showNext()

    fun openLink(title: String, url: String)
}
