/*
 * Defines the Audience Network settings, and its default members fix the network identity and
 * auction eligibility. Eligibility depends only on the provider and on the pre-bid config for
 * banner, interstitial and rewarded formats.
 */
package app.ads.facebook.config

import ads.manager.AdProvider
import ads.manager.AdType
import e.h.b.auction.AdConfig
import app.ads.facebook.prebid2.FacebookPreBidConfig as PreBidConfig
import com.lorrafen.ads.AdNetwork

interface FacebookConfig : AdConfig {

    val appId: String

    val bannerConfig: PreBidConfig
    val interstitialConfig: PreBidConfig
    val rewardedConfig: PreBidConfig

    val isEnabled: Boolean

    override val adNetwork: AdNetwork
        get() = AdNetwork.FACEBOOK

    override fun canAuction(
        adType: AdType,
        adProvider: AdProvider,
    ): Boolean {
        // Facebook takes part in pre-bidding only
        return when (adProvider) {
            AdProvider.MEDIATOR,
            AdProvider.DALVAVEL -> false

            AdProvider.PREBID -> when (adType) {
                // Native has no pre-bid config here, so it is never eligible.
                AdType.NATIVE -> false
                AdType.BANNER -> bannerConfig.isEnabled
                AdType.INTERSTITIAL -> interstitialConfig.isEnabled
                AdType.REWARDED -> rewardedConfig.isEnabled
            }
        }
    }
}
