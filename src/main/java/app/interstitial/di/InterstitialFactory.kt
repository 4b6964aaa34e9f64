/*
 * Wires up the interstitial controller. It builds the shared event dependencies, a pre-bid loader
 * backed by Amazon, BidMachine and Facebook bid providers, and a post-bid adapter set for AdMob,
 * BidMachine, Miterix and Unity. It then packs these, with the toggle, impression id holder, retry
 * strategy, logger and state holder, into InterstitialDependencies for an InterstitialLoader. The
 * pieces that depend on the config read the initial config once, so later config changes have to
 * reach them another way.
 */
package app.interstitial.di

import android.content.Context
import ads.manager.AdEventTimes
import ads.manager.AdType
import app.impression.ImpressionIdHolder
import app.impression.ImpressionIdHolderImpl
import app.ads.params.AdEventEnricher
import com.lorrafen.ads.mediation.InterstitialMediator
import ads.admob.config.AdMobConfigSource
import app.admob.dalvavel.interstitial.AdMobWrapperProvider
import app.ads.amazon.AmazonSlotPrices
import amazon.interstitial.AmazonBidProvider
import bidmachine.BidMachineWrapper
import bidmachine.interstitial.BidMachineProvider
import e.h.b.bidmachine.interstitial.BidMachineBidProvider
import app.ads.facebook.FacebookWrapper
import app.ads.facebook.interstitial.FacebookBidProvider
import app.ads.miterix.MiterixWrapper
import miterix.interstitial.MiterixProvider
import ads.mopub.ext.di.MainProviderDi
import ads.mopub.ext.di.ProviderDi
import ads.unity.UnityWrapper
import e.h.b.s0.m.unity.interstitial.UnityInterstitialConfigAdapter
import e.h.b.t0.interstitial.InterstitialDalvaVelAdapterSet
import e.h.b.t0.interstitial.InterstitialDalvaVelControllerImpl
import app.bidding.BidAdapterFactory
import provider.DefaultBidAdapterFactory
import ads.storage.AdsStorage
import attempt.AttemptAnalyticsReporter
import e.h.b.n0.control.DefaultRetryStrategy
import e.h.b.n0.control.DefaultRewardedToggle
import e.h.b.n0.control.RewardedToggle
import ads.factory.AdControllerFactory
import level.attempts.LevelAttemptStore
import ads.interstitial.flow.InterstitialAdapter
import ads.interstitial.flow.InterstitialLoader
import ads.interstitial.flow.InterstitialStateHolder
import app.interstitial.config.InterstitialConfig
import app.interstitial.events.InterstitialEventLoggerImpl
import app.interstitial.events.di.InterstitialDependenciesImpl
import app.interstitial.info.Logger2
import analytics.events.Analytics2
import lifecycle.activity.tracking.ActivityQueries
import com.lorrafen.lifecycle.session2.SessionManager
import com.lorrafen.lifecycle.state.ApplicationStateSource
import app.network.ConnectionManager
import app.util.Clock

/**
 * Factory for [InterstitialAdapter].
 */
@Suppress("LongParameterList")
internal object InterstitialFactory : AdControllerFactory(AdType.INTERSTITIAL) {

    /**
     * Each call builds a new, independent object graph and nothing is cached in this singleton, so
     * two calls give two loaders with separate toggles, retry strategies and state holders. The
     * same BidMachineWrapper feeds both the pre-bid and the post-bid providers.
     */
    fun createController(
        context: Context,
        settings: AdsStorage,
        calendar: Clock,
        analytics: Analytics2,
        commonInfoProvider: AdEventEnricher,
        activityTracker: ActivityQueries,
        sessionTracker: SessionManager,
        applicationTracker: ApplicationStateSource,
        connectionManager: ConnectionManager,
        gameDataController: LevelAttemptStore,
        initialConfig: InterstitialConfig,
        amazonWrapper: AmazonSlotPrices,
        bidMachineWrapper: BidMachineWrapper,
        facebookWrapper: FacebookWrapper,
        adMobWrapper: AdMobConfigSource,
        miterixWrapper: MiterixWrapper,
        unityWrapper: UnityWrapper,
        mediatorInterstitialManager: InterstitialMediator,
        adStats: AdEventTimes
    ): InterstitialAdapter {
        // One instance is shared by the post-bid provider DI and the event logger, so both enrich
        // events from the same storage, clock and common-info source.
        val eventDependencies = InterstitialDependenciesImpl(
            settings,
            calendar,
            analytics,
            commonInfoProvider
        )

        // The bid adapter factory is built first because the pre-bid loader on the next line needs
        // it, together with the pre-bid section of the initial config.
        val defaultFactory = createPreBidManager(context, amazonWrapper, bidMachineWrapper, facebookWrapper)
        val preBidLoader = createController(initialConfig.preBidConfig, context, analytics, calendar, defaultFactory)

        // The provider DI groups the connection, activity, session and application trackers with
        // the event dependencies. The session tracker is used only here and is not forwarded to
        // the loader.
        val interstitialDalvaVelAdapterSet =
            createDalvaVelManager(
                MainProviderDi(
                    connectionManager,
                    activityTracker,
                    sessionTracker,
                    applicationTracker,
                    eventDependencies
                ), adMobWrapper, bidMachineWrapper, miterixWrapper, unityWrapper
            )

        // Takes the dalvaVelConfig of the initial config. Later config changes are not passed here
        // by this factory.
        val dalvaVelController =
            InterstitialDalvaVelControllerImpl(interstitialDalvaVelAdapterSet, initialConfig.dalvaVelConfig)

        // The first toggle parameter keeps its default value
        val toggle: RewardedToggle = DefaultRewardedToggle(initialServer = initialConfig.isEnabled, log = Logger2)

        // The toggle and the impression id holder both log through Logger2, so their messages
        // share its tag.
        val impressionIdHolder: ImpressionIdHolder = ImpressionIdHolderImpl(Logger2)

        // Besides the initial retry settings, the strategy also receives the same connection
        // manager and application tracker that the loader gets.
        val retryTimeout = DefaultRetryStrategy(initialConfig.retryStrategy, connectionManager, applicationTracker)

        // Attempt events reach analytics through AttemptAnalyticsReporter, while the shared event
        // dependencies supply the common fields.
        val logger = InterstitialEventLoggerImpl(AttemptAnalyticsReporter(analytics), eventDependencies)

        // Each controller gets a fresh state holder, which the loader receives as its callback.
        val adCallback = InterstitialStateHolder()

        // Arguments must follow the InterstitialDependencies constructor order. Settings fills a
        // BooleanSettingProvider slot, so the AdsStorage passed in has to be of that type.
        return InterstitialLoader(
            InterstitialDependencies(
                toggle,
                impressionIdHolder,
                retryTimeout,
                initialConfig,
                mediatorInterstitialManager,
                dalvaVelController,
                logger,
                adStats,
                adCallback,
                preBidLoader,
                calendar,
                applicationTracker,
                activityTracker,
                connectionManager,
                settings,
                gameDataController
            )
        )
    }

    /**
     * The post-bid set has four providers: AdMob, BidMachine, Miterix and Unity.
     */
    private fun createDalvaVelManager(
        providerDi: ProviderDi,
        adMobApi: AdMobConfigSource,
        bidMachineApi: BidMachineWrapper,
        miterixApi: MiterixWrapper,
        unityApi: UnityWrapper
    ): InterstitialDalvaVelAdapterSet {
        // Each SDK wrapper is wrapped in its own interstitial provider, and all of them share the
        // one provider DI.
        return InterstitialDalvaVelAdapterSet(
            providerDi,
            AdMobWrapperProvider(adMobApi),
            BidMachineProvider(bidMachineApi),
            MiterixProvider(miterixApi),
            UnityInterstitialConfigAdapter(unityApi)
        )
    }

    private fun createPreBidManager(
        context: Context,
        amazonApi: AmazonSlotPrices,
        bidMachineApi: BidMachineWrapper,
        facebookApi: FacebookWrapper
    ): BidAdapterFactory {

        // Each bid provider gets the Android context along with its SDK wrapper.
        return DefaultBidAdapterFactory(
            AmazonBidProvider(context, amazonApi),
            BidMachineBidProvider(context, bidMachineApi),
            FacebookBidProvider(context, facebookApi)
        )
    }
}
