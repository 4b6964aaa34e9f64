/*
 * The actions a consent presenter can trigger: the next step, a link, closing the flow and showing
 * a given page.
 */
package consent.ui.presenter

import consent.request.ui.ConsentPage

internal interface ConsentPresenter {

    fun showNext()

    fun openLink(title: String, url: String)

    fun close()

    fun openPage(page: ConsentPage)
}
