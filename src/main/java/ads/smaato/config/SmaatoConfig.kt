package ads.smaato.config

import ads.manager.AdProvider
import ads.manager.AdType
import e.h.b.auction.AdConfig
import ads.smaato.dalvavel.config.SmaatoDalvaVelConfig
import ads.smaato.prebid.config.SmaatoPreBidConfig
import com.lorrafen.ads.AdNetwork

internal interface SmaatoConfig : AdConfig {

    override val adNetwork: AdNetwork
        get() = AdNetwork.SMAATO

    /**
     * Only banners can be auctioned, through prebid or dalvavel according to their own flags. The
     * when blocks are exhaustive, so a new AdType or AdProvider must be handled here.
     */
    override fun canAuction(adType: AdType, adProvider: AdProvider): Boolean = when (adProvider) {
        AdProvider.PREBID -> when (adType) {
            AdType.BANNER -> preBidBannerConfig.isEnabled
            AdType.INTERSTITIAL -> false
            AdType.REWARDED -> false
            AdType.NATIVE -> false
        }
        AdProvider.DALVAVEL -> when (adType) {
            AdType.BANNER -> dalvaVelBannerConfig.isEnabled
            AdType.INTERSTITIAL -> false
            AdType.REWARDED -> false
            AdType.NATIVE -> false
        }
        AdProvider.MEDIATOR -> false
    }

    val preBidBannerConfig: SmaatoPreBidConfig

    val dalvaVelBannerConfig: SmaatoDalvaVelConfig
}
