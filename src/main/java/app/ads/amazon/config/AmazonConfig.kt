/*
 * Describes Amazon settings and decides where Amazon may bid. It never bids for MEDIATOR or
 * DALVAVEL, and for PREBID each ad type follows its own prebid config flag, while NATIVE is always
 * refused.
 */
package app.ads.amazon.config

import ads.manager.AdProvider
import ads.manager.AdType
import e.h.b.auction.AdConfig
import amazon.prebid.config.PrebidConfig
import com.lorrafen.ads.AdNetwork

interface AmazonConfig : AdConfig {

    val isEnabled: Boolean

    /**
     * Valid Amazon UA/app key
     */
    val appKey: String

    /**
     * <id, cpm price>
     */
    val slotPrices: Map<String, Float>

    val preBidBannerConfig: PrebidConfig

    val preBidInterstitialConfig: PrebidConfig

    val preBidRewardedConfig: PrebidConfig

    override val adNetwork: AdNetwork
        get() = AdNetwork.AMAZON

    /**
     * With no else branch, this compiles only while every AdProvider and AdType value is handled,
     * so adding a value forces an update here.
     */
    override fun canAuction(adType: AdType, adProvider: AdProvider): Boolean =
        when (adProvider) {
            AdProvider.MEDIATOR, AdProvider.DALVAVEL -> false
            AdProvider.PREBID -> when (adType) {
                AdType.BANNER -> preBidBannerConfig.isEnabled
                AdType.INTERSTITIAL -> preBidInterstitialConfig.isEnabled
                AdType.REWARDED -> preBidRewardedConfig.isEnabled
                AdType.NATIVE -> false
            }
        }
}
