/*
 * Holds the Amazon settings, and data-class equality lets AmazonAdapter skip reinitialization when
 * an equal config is assigned.
 */
package app.ads.amazon.config

import amazon.prebid.config.PrebidConfig

data class AmazonConfigImpl(
    override val isEnabled: Boolean,
    override val appKey: String,
    override val slotPrices: Map<String, Float>,
    override val preBidBannerConfig: PrebidConfig,
    override val preBidInterstitialConfig: PrebidConfig,
    override val preBidRewardedConfig: PrebidConfig,
) : AmazonConfig
