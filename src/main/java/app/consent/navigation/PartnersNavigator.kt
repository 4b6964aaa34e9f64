/*
 * Two navigation exits from the partners screen: going back, or opening a titled web page.
 */
package app.consent.navigation

/**
 * Where the partners screen leads.
 */
interface PartnersNavigator {
    fun goBack()

    fun openUrl(title: String, url: String)
}
