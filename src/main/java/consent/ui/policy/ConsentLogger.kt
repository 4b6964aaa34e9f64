package consent.ui.policy

/**
 * Implementations receive the clicked link and the screen it was clicked on.
 */
interface ConsentLogger {

    /**
     * Log link click event with referring [url]
     */
    fun onLinkClicked(url: String, screenName: String)
}
