/*
 * Describes the AdColony app and zone ids read when registering AdColony as a BidMachine mediated
 * network.
 */
package bidmachine.config

interface AdColonyBmConfig {

    val isEnabled: Boolean

    val appId: String

    val interstitialZoneId: String

    val rewardedZoneId: String
}
