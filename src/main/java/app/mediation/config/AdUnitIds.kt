/*
 * Per-ad-type enable switches and ad unit ids for mediation, plus a lookup that maps an AdType to
 * its enabled flag.
 */
package app.mediation.config

import ads.manager.AdType

interface AdUnitIds {

    val isBannerEnabled: Boolean

    val isRewardedEnabled: Boolean

    val nativeAdUnitId: String

    val bannerAdUnitId: String

    val rewardedAdUnitId: String

    val interstitialAdUnitId: String

    val isInterstitialEnabled: Boolean

    val isNativeAdEnabled: Boolean

    fun isEnabled(adType: AdType): Boolean {
        // The when has no else branch, so code won't compile after a new AdType is added until
        // this lookup gets a branch for it.
        return when (adType) {
            AdType.BANNER -> isBannerEnabled
            AdType.INTERSTITIAL -> isInterstitialEnabled
            AdType.REWARDED -> isRewardedEnabled
            AdType.NATIVE -> isNativeAdEnabled
        }
    }

    companion object
}
