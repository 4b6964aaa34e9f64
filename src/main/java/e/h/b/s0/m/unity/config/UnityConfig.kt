/*
 * Describes Unity's ad configuration and decides which ad type and provider pairs may join an
 * auction. Only the DALVAVEL provider can qualify, and only for interstitial and rewarded ads,
 * each gated by its own post-bid config's isEnabled flag. Banner, native, mediator and prebid
 * requests always return false, and the network is fixed to UNITY.
 */
package e.h.b.s0.m.unity.config

import com.lorrafen.ads.AdNetwork
import ads.manager.AdProvider
import ads.manager.AdType
import e.h.b.auction.AdConfig
import e.h.b.s0.m.unity.dalvavel.UnityDalvaVelConfig

/**
 * Configuration model for Unity.
 */
internal interface UnityConfig : AdConfig {

    val dalvaVelInterstitialConfig: UnityDalvaVelConfig

    val dalvaVelRewardedConfig: UnityDalvaVelConfig

    override val adNetwork: AdNetwork
        get() = AdNetwork.UNITY

    override fun canAuction(adType: AdType, adProvider: AdProvider): Boolean {
        return when (adProvider) {
            AdProvider.DALVAVEL -> when (adType) {
                AdType.BANNER -> false
                AdType.INTERSTITIAL -> dalvaVelInterstitialConfig.isEnabled
                AdType.REWARDED -> dalvaVelRewardedConfig.isEnabled
                AdType.NATIVE -> false
            }

            AdProvider.MEDIATOR,
            AdProvider.PREBID
            -> let {
                // Do nothing
                false
            }
        }
    }

}
