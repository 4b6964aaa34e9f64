/*
 * Callbacks for showing an ad: view failure, impression, expiry and close.
 */
package ads.openad.events

interface OpenAdShowEvents {
    fun onViewFailed()
    fun onImpression()
    fun onExpired()

    fun onClosed()
}
