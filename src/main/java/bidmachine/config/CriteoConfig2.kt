/*
 * Describes the Criteo publisher and ad-unit ids used when registering Criteo for BidMachine
 * mediation.
 */
package bidmachine.config

interface CriteoConfig2 {

    val isEnabled: Boolean

    val publisherId: String

    val bannerAdUnit: String

    val interStaticPortAdUnit: String

    val interStaticLandAdUnit: String
}
