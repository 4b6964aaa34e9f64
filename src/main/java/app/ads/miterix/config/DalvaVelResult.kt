package app.ads.miterix.config

import ads.manager.AdProvider
import ads.manager.AdType
import e.h.b.auction.AdConfig
import com.lorrafen.ads.AdNetwork
import miterix.config.MiterixDalvaVelConfig

internal interface DalvaVelResult : AdConfig {

    val isEnabled: Boolean

    /**
     * Miterix banner config.
     */
    val dalvaVelBannerConfig: MiterixDalvaVelConfig

    /**
     * Miterix interstitial config.
     */
    val dalvaVelInterstitialConfig: MiterixDalvaVelConfig

    override val adNetwork: AdNetwork
        get() = AdNetwork.MITERIX

    /**
     * Miterix only joins dalvavel auctions; mediator and prebid always return false.
     */
    override fun canAuction(adType: AdType, adProvider: AdProvider): Boolean =
        when (adProvider) {
            AdProvider.MEDIATOR,
            AdProvider.PREBID -> false
            AdProvider.DALVAVEL -> {
                when (adType) {
                    AdType.BANNER -> dalvaVelBannerConfig.isEnabled
                    AdType.INTERSTITIAL -> dalvaVelInterstitialConfig.isEnabled
                    // Only banner and interstitial have dalvavel configs, so rewarded and native
                    // are never auctioned.
                    AdType.REWARDED,
                    AdType.NATIVE -> false
                }
            }
        }
}
