/*
 * Builds a ready banner controller from SDK wrappers and app services. createBannerManager first
 * makes the shared dependencies and a retry strategy. It then builds two provider sets: a pre-bid
 * set from createAdapters, turned into a loader, and a post-bid set from createBidProvider,
 * wrapped in a DalvaVel controller. It packs these with a logger, a toggle and the caller's
 * services into BannerManagerDependencies and returns a BannerAdController. The steps must run in
 * order, because later objects take earlier ones as constructor arguments.
 */
package ads.banner.wiring

import android.content.Context
import ads.manager.AdType
import ads.admob.config.AdMobConfigSource
import ads.admob.banner.AdMobBannerProvider as AdMobBannerProviderImpl
import app.ads.params.AdEventEnricher
import analytics.events.Analytics2
import ads.banner.BannerPresenter
import ads.banner.flow.BannerAdController
import ads.factory.AdControllerFactory
import ads.banner.dependencies.BannerDependenciesImpl
import ads.banner.logging.BannerEventLoggerImpl
import ads.banner.config.BannerConfig
import e.h.b.n0.control.DefaultRewardedToggle
import e.h.b.n0.control.DefaultRetryStrategy
import level.attempts.LevelAttemptStore
import ads.storage.AdsStorage
import bidmachine.BidMachineWrapper
import ads.bidmachine.prebid.banner.BidMachineBannerProvider as BidMachinePreBidBannerProvider
import ads.pubnative.PubNativeWrapper
import ads.pubnative.banner.PubNativeBannerProvider as PubNativeBannerProviderImpl
import com.lorrafen.ads.mediation.MediatorBannerManager
import ads.banner2.AdLog
import ads.smaato.SmaatoWrapper
import ads.smaato.dalvavel.banner.SmaatoDalvaVelBannerProvider as SmaatoBannerProviderImpl
import ads.smaato.prebid.banner.SmaatoBannerPreBidProvider as SmaatoPrebidBannerProviderImpl
import e.h.b.t0.banner.BannerDalvaVelControllerImpl
import app.bidding.BidAdapterFactory
import adapter.composite.CompositeBidAdapterFactory
import amazon.prebid.impl.AmazonPrebidProvider as AmazonPrebidProviderImpl
import app.ads.amazon.AmazonSlotPrices
import app.ads.facebook.FacebookWrapper
import app.ads.facebook.banner.BannerConfigFactory as FacebookPrebidProviderImpl
import app.util.Clock
import attempt.AttemptAnalyticsReporter
import bidmachine.banner.BidMachineBannerProvider as BidMachineDalvaVelBannerProvider
import app.network.ConnectionManager
import lifecycle.activity.tracking.ActivityQueries
import com.lorrafen.lifecycle.session2.SessionManager
import com.lorrafen.lifecycle.state.ApplicationStateSource
import e.h.b.t0.banner.BannerDalvaVelAdapterSet
import app.mediation.di.DalvaVelDi
import dalvavel.impl.DalvaVelDiImpl
import app.ads.miterix.MiterixWrapper
import dalvavel.miterix.banner.MiterixBannerProvider as MiterixBannerProviderImpl

/**
 * The base constructor ties this factory to AdType.BANNER. The object declares no fields of its
 * own, so each createBannerManager call builds a fresh set of controllers.
 */
internal object BannerManagerFactory : AdControllerFactory(AdType.BANNER) {

    fun createBannerManager(
        settings: AdsStorage,
        context: Context,
        calendar: Clock,
        analytics: Analytics2,
        commonInfoProvider: AdEventEnricher,
        initialConfig: BannerConfig,
        activityTracker: ActivityQueries,
        applicationTracker: ApplicationStateSource,
        sessionTracker: SessionManager,
        connectionManager: ConnectionManager,
        gameDataController: LevelAttemptStore,
        amazonWrapper: AmazonSlotPrices,
        bidMachineWrapper: BidMachineWrapper,
        pubNativeWrapper: PubNativeWrapper,
        smaatoWrapper: SmaatoWrapper,
        adMobWrapper: AdMobConfigSource,
        miterixWrapper: MiterixWrapper,
        facebookWrapper: FacebookWrapper,
        mediatorBannerManager: MediatorBannerManager
    ): BannerPresenter {
        // This single instance is shared. The event logger uses it directly, and the post-bid
        // providers reach it through DalvaVelDiImpl, so both read the same storage, clock,
        // analytics and enricher.
        val di = BannerDependenciesImpl(
            settings,
            calendar,
            analytics,
            commonInfoProvider
        )

        // Combines the retry part of the initial config with the connection and app-state sources.
        // The result is stored under adRetryTimeout.
        val retryStrategy = DefaultRetryStrategy(
            initialConfig.retryStrategy,
            connectionManager,
            applicationTracker
        )

        // The adapters must exist before the loader is built, because they are its last argument.
        val adapters = createAdapters(
            context,
            amazonWrapper,
            bidMachineWrapper,
            pubNativeWrapper,
            smaatoWrapper,
            facebookWrapper,
        )
        // The loader gets the pre-bid part of the config and the same analytics and clock used
        // everywhere else in this method.
        val preBidLoader = createController(
            initialConfig.preBidConfig,
            context,
            analytics,
            calendar,
            adapters
        )

        // Wraps the shared di for the post-bid providers, so it has to be built after di and
        // before createBidProvider.
        val dalvaVelDi = DalvaVelDiImpl(di)
        val dalvaVelAdapters = createBidProvider(
            dalvaVelDi,
            adMobWrapper,
            bidMachineWrapper,
            miterixWrapper,
            smaatoWrapper,
        )

        // The post-bid controller receives only the adapter set and the dalvaVel part of the
        // config.
        val dalvaVelManager = BannerDalvaVelControllerImpl(dalvaVelAdapters, initialConfig.dalvaVelConfig)
        // Resources come from the same context passed in.
        val resources = context.resources
        // AttemptAnalyticsReporter wraps the same analytics instance the loader receives.
        val eventLogger = BannerEventLoggerImpl(AttemptAnalyticsReporter(analytics), di)

        // Arguments are positional, so their order must match the constructor exactly. For
        // example, retryStrategy lands in adRetryTimeout and preBidLoader in preBidManager. The
        // toggle starts from initialConfig.isEnabled and logs to AdLog.
        val managerDependencies = BannerManagerDependencies(
            applicationTracker,
            context,
            resources,
            initialConfig,
            activityTracker,
            sessionTracker,
            connectionManager,
            preBidLoader,
            mediatorBannerManager,
            dalvaVelManager,
            eventLogger,
            retryStrategy,
            DefaultRewardedToggle(initialServer = initialConfig.isEnabled, log = AdLog),
            calendar,
            gameDataController
        )
        // Callers see the result only through the BannerPresenter type.
        return BannerAdController(managerDependencies)
    }

    /**
     * Post-bid providers: AdMob, BidMachine, Smaato and Miterix. BidMachine and Smaato also
     * appear in the pre-bid set, but with different provider classes.
     */
    fun createBidProvider(
        di: DalvaVelDi,
        adMobWrapper: AdMobConfigSource,
        bidMachineWrapper: BidMachineWrapper,
        miterixWrapper: MiterixWrapper,
        smaatoWrapper: SmaatoWrapper,
    ): BannerDalvaVelAdapterSet {
        // Builds one provider per wrapper. The BidMachine and Smaato wrappers are the same
        // instances the pre-bid set receives.
        val adMobProvider = AdMobBannerProviderImpl(adMobWrapper)
        val bidMachineProvider = BidMachineDalvaVelBannerProvider(bidMachineWrapper)
        val smaatoProvider = SmaatoBannerProviderImpl(smaatoWrapper)
        val miterixProvider = MiterixBannerProviderImpl(miterixWrapper)
        return BannerDalvaVelAdapterSet(
            di,
            adMobProvider,
            bidMachineProvider,
            smaatoProvider,
            miterixProvider,
        )
    }

    /**
     * Builds one pre-bid provider for each of the five wrappers, all with the same context, and
     * joins them in a CompositeBidAdapterFactory. AdMob and Miterix take no part here, while
     * Amazon, PubNative and Facebook appear only here.
     */
    fun createAdapters(
        context: Context,
        amazonWrapper: AmazonSlotPrices,
        bidMachineWrapper: BidMachineWrapper,
        pubNativeWrapper: PubNativeWrapper,
        smaatoWrapper: SmaatoWrapper,
        facebookWrapper: FacebookWrapper
    ): BidAdapterFactory {
        val amazonAdapter = AmazonPrebidProviderImpl(context, amazonWrapper)
        val bidMachineAdapter = BidMachinePreBidBannerProvider(
            context,
            bidMachineWrapper
        )
        val pubNativeAdapter = PubNativeBannerProviderImpl(
            context,
            pubNativeWrapper
        )
        val smaatoAdapter = SmaatoPrebidBannerProviderImpl(
            context,
            smaatoWrapper
        )
        val facebookAdapter = FacebookPrebidProviderImpl(
            context,
            facebookWrapper
        )
        // The adapters are passed in this fixed order: Amazon, BidMachine, PubNative, Smaato,
        // Facebook.
        return CompositeBidAdapterFactory(
            amazonAdapter,
            bidMachineAdapter,
            pubNativeAdapter,
            smaatoAdapter,
            facebookAdapter
        )
    }
}
