/*
 * Builds the AdManager by creating one provider for each ad format (banner, interstitial,
 * rewarded, native) around one shared MoPub mediator. It then hands those providers, that mediator
 * and the full config to AdManagerImpl. Each provider is assembled from the inside out. First a
 * logger dependency object is built from the shared settings, clock, analytics and enricher. That
 * is wrapped in a provider-level dependency object, which is wrapped in turn by a mediator-level
 * one carrying the mediator, a reporter tagged with the format, and that format's config slice.
 * The shared mediator must exist before every provider and before the rewarded mediator that wraps
 * it.
 */
package e.h.b.r0.factory

import android.content.Context
import ads.manager.AdType
import ads.storage.ImpressionCounters
import app.ads.mediation.MoPubRewardedWrapper
import app.ads.mediation.MoPubWrapper
import app.ads.params.AdEventEnricher
import app.interstitial.events.di.InterstitialDependenciesImpl
import app.util.Clock
import ads.banner.dependencies.BannerDependenciesImpl
import ads.mopub.ext.MoPubInterstitialProvider as InterstitialProviderImpl
import ads.mopub.ext.di.MainProviderDi
import ads.mopub.ext.di.WrappedProviderDi
import ads.mopub.mediator.MoPubMediatorAdapter
import ads.mopub.mediator.di.ConnectedMediatorDi
import ads.mopub.mediator.di.ContextualMediatorDi
import ads.rewarded.mediator.di.ProviderDiImpl
import ads.rewarded.mediator.di.RewardedMediatorDi
import ads.rewarded.mopub.MoPubRewardedDelegate as MoPubRewardedMediator
import ads.rewarded.mopub.MoPubRewardedProvider
import com.lorrafen.lifecycle.session2.SessionManager
import com.lorrafen.lifecycle.state.ApplicationStateSource
import app.ads.impression.waterfall.AnalyticsWaterfallReporter as AdTypeAnalytics
import ads.openad.events.di.OpenAdDependenciesImpl as CommonDepsSourceImpl
import app.rewarded.events.di.ReporterDependenciesImpl as RewardedLoggerDiImpl
import com.lorrafen.ads.mediation.AdManager
import com.lorrafen.ads.mediation.AdManagerImpl
import com.lorrafen.ads.mediation.config.AdConfig
import ads.provider.mopub.WrappingAdUnitProvider as MoPubMediatorImpl
import ads.provider.mopub.banner.MoPubBannerProvider as BannerProviderImpl
import app.mediation.di.LoggingProviderDi as BannerDependenciesAdapter
import app.mediation.di.ProviderScopeDi as BannerLoader
import analytics.events.Analytics2
import lifecycle.activity.tracking.ActivityQueries
import app.network.ConnectionManager

/**
 * Holds no state; each call builds a new graph with its own mediator instances, while the
 * wrappers, analytics and trackers passed in are shared.
 */
internal object AdManagerFactory {

    /**
     * Analytics, calendar and commonInfo reach every format's logger deps, but settings is not
     * given to the native one, and the connection and lifecycle trackers go only to the formats
     * that take them.
     */
    fun createAdManager(
        context: Context,
        initialConfig: AdConfig,
        moPubWrapper: MoPubWrapper,
        moPubRewardedWrapper: MoPubRewardedWrapper,
        analytics: Analytics2,
        settings: ImpressionCounters,
        calendar: Clock,
        commonInfo: AdEventEnricher,
        connectionManager: ConnectionManager,
        activityTracker: ActivityQueries,
        sessionTracker: SessionManager,
        applicationTracker: ApplicationStateSource
    ): AdManager {
        // A single mediator built on moPubWrapper is reused by the banner, interstitial and native
        // providers and is also wrapped by the rewarded mediator.
        val moPubMediator = MoPubMediatorImpl(moPubWrapper)
        // Rewarded uses its own wrapper but also receives the shared mediator, so it has to be
        // created after it.
        val moPubRewardedMediator = MoPubRewardedMediator(moPubRewardedWrapper, moPubMediator)

        // Banner deps carry no connection, activity, session or application trackers; the unnamed
        // argument after logger is bound by its position in BannerLoader's parameter list.
        val bannerProvider = BannerProviderImpl(
            di = BannerLoader(
                moPubMediator = moPubMediator,
                initialConfig = initialConfig.bannerConfig,
                logger = AdTypeAnalytics(AdType.BANNER, analytics),
                2,
                providerDi = BannerDependenciesAdapter(
                    loggerDi = BannerDependenciesImpl(
                        settings = settings,
                        calendar = calendar,
                        analytics = analytics,
                        commonInfo = commonInfo
                    )
                )
            )
        )
        // Interstitial and rewarded share one shape: the connection manager and activity, session
        // and application trackers in the provider deps, plus their own tagged reporter and config
        // slice.
        val interstitialProvider = InterstitialProviderImpl(
            di = WrappedProviderDi(
                moPubMediator = moPubMediator,
                providerLogger = AdTypeAnalytics(AdType.INTERSTITIAL, analytics),
                initialConfig = initialConfig.interstitialConfig,
                providerDi = MainProviderDi(
                    connectionManager = connectionManager,
                    activityTracker = activityTracker,
                    sessionTracker = sessionTracker,
                    applicationTracker = applicationTracker,
                    loggerDi = InterstitialDependenciesImpl(
                        settings = settings,
                        calendar = calendar,
                        analytics = analytics,
                        commonInfo = commonInfo
                    )
                )
            )
        )
        // This is the only provider given moPubRewardedMediator instead of moPubMediator.
        val rewardedProvider = MoPubRewardedProvider(
            di = RewardedMediatorDi(
                moPubRewardedMediator = moPubRewardedMediator,
                providerLogger = AdTypeAnalytics(AdType.REWARDED, analytics),
                initialConfig = initialConfig.rewardedConfig,
                providerDi = ProviderDiImpl(
                    connectionManager = connectionManager,
                    activityTracker = activityTracker,
                    sessionTracker = sessionTracker,
                    applicationTracker = applicationTracker,
                    loggerDi = RewardedLoggerDiImpl(
                        settings = settings,
                        calendar = calendar,
                        analytics = analytics,
                        commonInfo = commonInfo
                    )
                )
            )
        )
        // Native is the only format that receives the Context, and its deps hold just the
        // connection manager and a logger dep without impression counters.
        val nativeAdProvider = MoPubMediatorAdapter(
            di = ContextualMediatorDi(
                context = context,
                moPubMediator = moPubMediator,
                providerLogger = AdTypeAnalytics(AdType.NATIVE, analytics),
                initialConfig = initialConfig.nativeConfig,
                providerDi = ConnectedMediatorDi(
                    connectionManager = connectionManager,
                    loggerDi = CommonDepsSourceImpl(
                        analytics = analytics,
                        commonInfo = commonInfo,
                        calendar = calendar
                    )
                )
            )
        )

        // AdManagerImpl gets the whole config alongside the shared mediator, not only the
        // per-format slices used above.
        return AdManagerImpl(
            di = AdProviders(
                bannerProvider = bannerProvider,
                interstitialProvider = interstitialProvider,
                rewardedProvider = rewardedProvider,
                nativeAdProvider = nativeAdProvider,
                moPubMediator = moPubMediator,
                initialConfig = initialConfig
            )
        )
    }
}
