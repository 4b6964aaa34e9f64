/*
 * Reporting contract for a rewarded ad's lifecycle; every callback except onExpired takes the
 * placement.
 */
package app.rewarded.events

interface RewardedLogger {
  fun onExpired()
  fun onClick(placement: String)
  fun onImpression(placement: String)
  fun onViewFailed(placement: String)
  fun onClosed(placement: String)
  fun onFinished(placement: String)
}
