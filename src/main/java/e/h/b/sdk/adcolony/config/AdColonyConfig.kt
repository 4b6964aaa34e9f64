package e.h.b.sdk.adcolony.config

import ads.manager.AdProvider
import ads.manager.AdType
import com.lorrafen.ads.AdNetwork
import e.h.b.auction.AdConfig as AdNetworkConfig

/**
 * General AdColony ad config.
 */
internal interface AdColonyConfig : AdNetworkConfig {

    /**
     * If true, AdColony ads are enabled.
     */
    val isEnabled: Boolean

    /**
     * [AdNetwork] associated with current SDK.
     */
    override val adNetwork: AdNetwork
        get() = AdNetwork.ADCOLONY

    /**
     * AdColony app id.
     */
    val appId: String

    /**
     * Interstitial zone (placement) id.
     */
    val interstitialZoneId: String

    /**
     * Rewarded zone (placement) id.
     */
    val rewardedZoneId: String

    /**
     * Always returns false, whatever the ad type or provider, so this config never claims support
     * for any ad type.
     */
    override fun canAuction(adType: AdType, adProvider: AdProvider): Boolean {
        return false
    }
}
