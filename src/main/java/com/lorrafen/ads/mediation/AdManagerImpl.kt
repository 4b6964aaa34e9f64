/*
 * Routes banner, interstitial, rewarded and native ad work to the providers taken from
 * AdProviders, and reports initialization through the MoPub mediator. Assigning config splits the
 * new AdConfig into its four AdTypeConfig parts and pushes each one to its provider. The load
 * methods hand back the provider's Single unchanged, so nothing runs until a caller subscribes.
 * Banners follow the order load, then showBanner to attach to a container, then unregister to
 * detach.
 */
package com.lorrafen.ads.mediation

import android.app.Activity
import ads.manager.AdType
import app.ads.impression.ImpressionId
import app.bidding.Bid
import com.lorrafen.ads.mediation.config.AdConfig
import com.lorrafen.ads.mediation.config.AdTypeConfig
import e.h.b.r0.factory.AdProviders
import ads.provider.mopub.MoPubMediator
import ads.provider.mopub.banner.BannerProvider
import ads.provider.mopub.banner.BannerMediatorParams as MediatorRequest
import ads.provider.mopub.banner.BannerProviderResult as MediatorResult
import ads.mopub.ext.InterstitialProvider
import ads.mopub.ext.InterstitialProviderResult
import ads.mopub.mediator.ConfigurableAdapter
import ads.rewarded.mopub.RewardedProvider
import ads.rewarded.mopub.RewardedProviderResult
import ads.banner.FrameBannerContainer
import io.reactivex.Completable
import io.reactivex.Single

internal class AdManagerImpl(di: AdProviders) : AdManager {

    private val bannerMediator: BannerProvider<AdTypeConfig, MediatorRequest> = di.bannerProvider

    private val interstitialMediator: InterstitialProvider<AdTypeConfig, Bid> = di.interstitialProvider

    private val rewardedMediator: RewardedProvider<AdTypeConfig, Bid> = di.rewardedProvider

    private val nativeMediator: ConfigurableAdapter<AdTypeConfig, *> = di.nativeAdProvider

    private val initializer: MoPubMediator = di.moPubMediator

    /**
     * A Kotlin property initializer does not run the custom setter. So di.initialConfig is stored
     * here without being pushed to the providers; they receive per-type configs only when config
     * is assigned later.
     */
    override var config: AdConfig = di.initialConfig
        set(value) {
            // The field is stored first, so the getter already returns the new config while the
            // providers are being updated. For example, assigning a MediatorConfigImpl whose
            // banner part is AdTypeMediatorConfigImpl(false) sets bannerMediator.config to that
            // disabled entry.
            field = value

            bannerMediator.config = value.bannerConfig
            interstitialMediator.config = value.interstitialConfig
            rewardedMediator.setConfig(value.rewardedConfig)
            nativeMediator.configure(value.nativeConfig)
        }

    override fun observeInitialization(): Completable =
        initializer.initCompletable

    override fun isInitialized(): Boolean =
        initializer.isInitialized

    /**
     * This when has no else branch, so any new AdType value needs its own branch here before the
     * code compiles. NATIVE readiness can be queried even though this class has no native load
     * method.
     */
    override fun isReady(adType: AdType): Boolean =
        when (adType) {
            AdType.BANNER -> bannerMediator.isReady()
            AdType.INTERSTITIAL -> interstitialMediator.isReady()
            AdType.REWARDED -> rewardedMediator.isReady()
            AdType.NATIVE -> nativeMediator.isReady()
        }

    override fun loadBanner(impressionId: ImpressionId, params: MediatorRequest): Single<MediatorResult> =
        bannerMediator.load(impressionId, params)

    override fun showBanner(bannerContainer: FrameBannerContainer) {
        bannerMediator.register(bannerContainer)
    }

    override fun unregister() {
        bannerMediator.unregister()
    }

    /**
     * The bid may be null and is passed through unchanged. How a null bid is handled is up to the
     * interstitial provider.
     */
    override fun loadInterstitial(
        activity: Activity,
        impressionId: ImpressionId,
        bid: Bid?
    ): Single<InterstitialProviderResult> =
        interstitialMediator.loadAd(activity, impressionId, bid)

    override fun loadRewarded(
        activity: Activity,
        impressionId: ImpressionId,
        bid: Bid?
    ): Single<RewardedProviderResult> =
        rewardedMediator.load(activity, impressionId, bid)
}
