/*
 * Defines the full BidMachine configuration and decides which ad types it may bid on. canAuction
 * picks the flag for the ad type from the prebid or DalvaVel set that matches the provider. Native
 * ads and the mediator provider always return false.
 */
package bidmachine.config

import ads.manager.AdProvider
import ads.manager.AdType
import e.h.b.auction.AdConfig
import bidmachine.dalvavel.config.BidMachineDalvaVelConfig
import e.h.b.bidmachine.config.BidMachinePreBidConfig
import com.lorrafen.ads.AdNetwork

interface BidMachineConfig : AdConfig {

    /**
     * This is the master switch: BidMachineNetwork initializes the SDK only when it is true.
     */
    val isEnabled: Boolean

    val criteoConfig: CriteoConfig2

    val adColonyConfig: AdColonyBmConfig

    val preBidBannerConfig: BidMachinePreBidConfig

    val preBidInterstitialConfig: BidMachinePreBidConfig

    val preBidRewardedConfig: BidMachinePreBidConfig

    val dalvaVelBannerConfig: BidMachineDalvaVelConfig

    val dalvaVelInterstitialConfig: BidMachineDalvaVelConfig

    val dalvaVelRewardedConfig: BidMachineDalvaVelConfig

    override val adNetwork: AdNetwork get() {
        return AdNetwork.BIDMACHINE
    }

    /**
     * For example, (INTERSTITIAL, DALVAVEL) returns dalvaVelInterstitialConfig.isEnabled. Both
     * inner whens have no else branch, so any new AdType or AdProvider value must be handled here
     * before this code compiles.
     */
    override fun canAuction(adType: AdType, adProvider: AdProvider): Boolean {
        val result = when (adProvider) {
            AdProvider.PREBID -> when (adType) {
                AdType.BANNER -> preBidBannerConfig.isEnabled
                AdType.INTERSTITIAL -> preBidInterstitialConfig.isEnabled
                AdType.REWARDED -> preBidRewardedConfig.isEnabled
                AdType.NATIVE -> false
            }
            AdProvider.DALVAVEL -> when (adType) {
                AdType.BANNER -> dalvaVelBannerConfig.isEnabled
                AdType.INTERSTITIAL -> dalvaVelInterstitialConfig.isEnabled
                AdType.REWARDED -> dalvaVelRewardedConfig.isEnabled
                AdType.NATIVE -> false
            }
            AdProvider.MEDIATOR -> false
        }
        return result
    }
}
