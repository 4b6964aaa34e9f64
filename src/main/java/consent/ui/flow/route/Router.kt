/*
 * A one-method navigation hook that the browser screen calls to leave.
 */
package consent.ui.flow.route

/**
 * Leaves the in-app browser.
 */
interface Router {
    fun route()
}
