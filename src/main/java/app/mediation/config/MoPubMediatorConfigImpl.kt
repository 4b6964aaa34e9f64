/*
 * Immutable holder for the eight mediation fields, with equality and copy provided by the data
 * class.
 */
package app.mediation.config

data class MoPubMediatorConfigImpl(
    override val isBannerEnabled: Boolean,
    override val bannerAdUnitId: String,
    override val isInterstitialEnabled: Boolean,
    override val interstitialAdUnitId: String,
    override val isRewardedEnabled: Boolean,
    override val rewardedAdUnitId: String,
    override val isNativeAdEnabled: Boolean,
    override val nativeAdUnitId: String
) : AdUnitIds
