package e.h.b.r0.factory

import app.lib.ads.bidding.Bid
import app.lib.ads.manager.config.AdConfig
import app.lib.ads.manager.config.AdTypeConfig
import app.lib.ads.sdk.mopub.mediation.MoPubMediator
import app.lib.ads.sdk.mopub.mediation.banner.BannerAd
import app.lib.ads.sdk.mopub.mediation.banner.BannerProvider
import app.lib.ads.sdk.mopub.mediation.interstitial.InterstitialProvider
import ads.mopub.mediator.ConfigurableAdapter
import ads.rewarded.mopub.RewardedProvider

/**
 * Holds the four providers together with the shared mediator and the config they were built from.
 * The native provider's ad type is left as a wildcard, so callers cannot rely on a concrete native
 * ad class.
 */
internal class AdProviders(
    val bannerProvider: BannerProvider<AdTypeConfig, BannerAd>,
    val interstitialProvider: InterstitialProvider<AdTypeConfig, Bid>,
    val rewardedProvider: RewardedProvider<AdTypeConfig, Bid>,
    val nativeAdProvider: ConfigurableAdapter<AdTypeConfig, *>,
    val moPubMediator: MoPubMediator,
    val initialConfig: AdConfig
)
