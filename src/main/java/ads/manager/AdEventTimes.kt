/*
 * Exposes the most recently recorded times of rewarded and interstitial ad events.
 */
package ads.manager

interface AdEventTimes {
    val rewardedTime: Long
    val interstitialTime: Long
}
