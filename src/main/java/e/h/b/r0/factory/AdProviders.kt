/*
 * Carries what AdManagerFactory assembles for AdManagerImpl: one provider per ad format, their
 * shared MoPub mediator and the full config.
 */
package e.h.b.r0.factory

import app.bidding.Bid
import com.lorrafen.ads.mediation.config.AdConfig
import com.lorrafen.ads.mediation.config.AdTypeConfig
import ads.provider.mopub.MoPubMediator
import ads.provider.mopub.banner.BannerMediatorParams as BannerAd
import ads.provider.mopub.banner.BannerProvider
import ads.mopub.ext.InterstitialProvider
import ads.mopub.mediator.ConfigurableAdapter
import ads.rewarded.mopub.RewardedProvider

/**
 * Plain holder with no logic; the native adapter's second type argument is a star projection, so
 * nothing specific is known about that type here.
 */
internal class AdProviders(
    val bannerProvider: BannerProvider<AdTypeConfig, BannerAd>,
    val interstitialProvider: InterstitialProvider<AdTypeConfig, Bid>,
    val rewardedProvider: RewardedProvider<AdTypeConfig, Bid>,
    val nativeAdProvider: ConfigurableAdapter<AdTypeConfig, *>,
    val moPubMediator: MoPubMediator,
    val initialConfig: AdConfig
)
