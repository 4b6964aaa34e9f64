/*
 * Lifecycle callbacks for one interstitial; all except expiry carry the placement.
 */
package app.interstitial.events

interface InterstitialAdEvents {

  fun onExpired()

  fun onClicked(placement: String)

  fun onImpression(placement: String)

  fun onViewFailed(placement: String)

  fun onClosed(placement: String)
}
