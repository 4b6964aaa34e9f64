/*
 * Describes the AdMob auction config. The network is fixed to ADMOB, and canAuction answers per
 * provider and ad type by reading the isEnabled flag of one of three per-format DalvaVel configs.
 */
package app.ads.manager.sdk.admob.config

import ads.manager.AdProvider
import ads.manager.AdType
import app.admob.dalvavel.config.AdMobDalvaVelConfig
import e.h.b.auction.AdConfig
import com.lorrafen.ads.AdNetwork

internal interface DalvaVelConfig : AdConfig {

    override val adNetwork: AdNetwork
        get() = AdNetwork.ADMOB

    val dalvaVelBannerConfig: AdMobDalvaVelConfig

    val dalvaVelInterstitialConfig: AdMobDalvaVelConfig

    val dalvaVelRewardedConfig: AdMobDalvaVelConfig

    /**
     * Only the DALVAVEL provider can be enabled, and then only per ad type; native ads, prebid and
     * mediator always return false.
     */
    override fun canAuction(
        adType: AdType,
        adProvider: AdProvider
    ): Boolean {
        // Both when expressions lack an else branch, so adding an AdProvider or AdType value
        // breaks compilation here until the new value is handled.
        return when (adProvider) {
            AdProvider.DALVAVEL -> {
                when (adType) {
                    AdType.BANNER -> dalvaVelBannerConfig.isEnabled
                    AdType.INTERSTITIAL -> dalvaVelInterstitialConfig.isEnabled
                    AdType.REWARDED -> dalvaVelRewardedConfig.isEnabled
                    AdType.NATIVE -> false
                }
            }
            AdProvider.PREBID,
            AdProvider.MEDIATOR -> false
        }
    }

    /**
     * An empty companion lets extension functions be declared on DalvaVelConfig.Companion.
     */
    companion object
}
