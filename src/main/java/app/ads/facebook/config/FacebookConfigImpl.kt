/*
 * Holds config values as a data class, so the wrapper's config setter compares them field by
 * field; the three pre-bid configs are stored privately and exposed through the interface getters.
 */
package app.ads.facebook.config

import app.ads.facebook.prebid2.FacebookPreBidConfig as PreBidConfig

data class FacebookConfigImpl(
    override val isEnabled: Boolean,
    override val appId: String,
    private val preBidBannerConfig: PreBidConfig,
    private val preBidInterstitialConfig: PreBidConfig,
    private val preBidRewardedConfig: PreBidConfig,
) : FacebookConfig {
    override val bannerConfig: PreBidConfig get() = preBidBannerConfig

    override val rewardedConfig: PreBidConfig get() = preBidRewardedConfig

    override val interstitialConfig: PreBidConfig get() = preBidInterstitialConfig
}
