/*
 * Wires up the rewarded ad controller from platform, SDK and lifecycle collaborators.
 * createRewardedAd builds the shared analytics dependencies, a pre-bid manager over Amazon,
 * BidMachine and Facebook providers, and a post-bid manager over AdMob, BidMachine and Unity
 * providers. It also builds an enable toggle and a retry strategy, packs everything with the
 * trackers into RewardedDependencies, and returns a LanviTecController built from them. Each call
 * builds a fresh object graph; only the passed-in wrappers, trackers and managers are shared
 * between its parts.
 */
package e.h.b.n0.h.rewarded

import android.content.Context
import ads.manager.AdType
import app.impression.ImpressionIdHolderImpl
import app.ads.params.AdEventEnricher
import app.ads.rewarded.dalvavel.RewardedDalvaVelManager as PostBidManagerImpl
import app.ads.rewarded.dalvavel.DalvaVelProviderSet as PostBidProviders
import attempt.AttemptAnalyticsReporter
import ads.factory.AdControllerFactory as AdModule
import ads.lanvitec.LanviTecController
import ads.crosspromo.OpenAdSettings
import ads.crosspromo.RewardedStateMachine
import app.rewarded.events.RewardedEventReporter as AdAnalyticsImpl
import app.rewarded.events.di.ReporterDependenciesImpl as RewardedLoggerDiImpl
import app.rewarded.config.AdStateUpdate
import e.h.b.n0.h.placement.RewardedPlacement
import e.h.b.n0.control.DefaultRetryStrategy
import e.h.b.n0.control.DefaultRewardedToggle
import app.lanvitec.AdFactory
import com.lorrafen.ads.mediation.MediatorManager
import ads.admob.config.AdMobConfigSource
import ads.admob.rewarded.AdMobRewardedWrapper
import app.ads.amazon.AmazonSlotPrices
import amazon.rewarded.AmazonRewardedProvider as AmazonPreBidProvider
import bidmachine.BidMachineWrapper
import ads.bidmachine.postbid.rewarded.BidMachineDalvaVelProvider as BidMachinePostBidProvider
import e.h.b.bidmachine.rewarded.BidMachineRewardedProvider as BidMachinePreBidProvider
import app.ads.facebook.FacebookWrapper
import app.ads.facebook.rewarded.RewardedConfigFactory as FacebookPreBidProvider
import ads.rewarded.mediator.di.ProviderDi
import ads.rewarded.mediator.di.ProviderDiImpl
import ads.unity.UnityWrapper
import unity.postbid.rewarded.UnityDalvaVelProvider
import app.bidding.BidAdapterFactory as PreBidProvider
import app.ads.bidding.BidProviders
import ads.storage.AdsStorage
import analytics.events.Analytics2
import app.util.Clock
import app.network.ConnectionManager
import lifecycle.activity.tracking.ActivityQueries
import com.lorrafen.lifecycle.session2.SessionManager
import com.lorrafen.lifecycle.state.ApplicationStateSource

/**
 * Singleton factory bound to AdType.REWARDED through its AdModule base.
 */
internal object RewardedAdsModule : AdModule(AdType.REWARDED) {
    fun createRewardedAd(
        context: Context,
        settings: AdsStorage,
        calendar: Clock,
        analytics: Analytics2,
        commonInfoProvider: AdEventEnricher,
        sessionTracker: SessionManager,
        activityTracker: ActivityQueries,
        applicationTracker: ApplicationStateSource,
        connectionManager: ConnectionManager,
        initialConfig: AdStateUpdate,
        amazonWrapper: AmazonSlotPrices,
        bidMachineWrapper: BidMachineWrapper,
        facebookWrapper: FacebookWrapper,
        adMobWrapper: AdMobConfigSource,
        unityWrapper: UnityWrapper,
        mediatorRewardedManager: MediatorManager,
        lanviTecRewardedManager: AdFactory
    ): OpenAdSettings {

        // One analytics dependency set feeds both the post-bid provider dependencies and the event
        // reporter, so both report with the same settings, clock and common event info.
        val analyticsDi = RewardedLoggerDiImpl(
            settings = settings,
            calendar = calendar,
            analytics = analytics,
            commonInfo = commonInfoProvider
        )

        // The three pre-bid providers are combined into one BidProviders instance, which becomes
        // the default adapter factory of the pre-bid manager.
        val biddingSources = createBiddingSources(
            context = context,
            amazonWrapper = amazonWrapper,
            bidMachineWrapper = bidMachineWrapper,
            facebookWrapper = facebookWrapper
        )

        // Only the preBidConfig part of the initial config is used here; the rest goes to the
        // post-bid manager, toggle, retry strategy and dependencies.
        val adHub = createController(
            initialConfig = initialConfig.preBidConfig,
            context = context,
            analytics = analytics,
            calendar = calendar,
            defaultBidAdapterFactory = biddingSources
        )

        val dalvaVelConfig = initialConfig.dalvaVelConfig
        // Gives post-bid providers the network, activity, session and application trackers along
        // with the analytics set.
        val providerDi = ProviderDiImpl(
            connectionManager = connectionManager,
            activityTracker = activityTracker,
            sessionTracker = sessionTracker,
            applicationTracker = applicationTracker,
            loggerDi = analyticsDi
        )
        val dalvaVelAdFactory = createAdapterHub(
            providerDi = providerDi,
            adMobWrapper = adMobWrapper,
            bidMachineWrapper = bidMachineWrapper,
            unityWrapper = unityWrapper
        )
        // Post-bid manager built from the AdMob, BidMachine and Unity providers and the dalvaVel
        // part of the initial config.
        val dalvaVelManager = PostBidManagerImpl(
            adapterFactory = dalvaVelAdFactory,
            config = dalvaVelConfig
        )

        // initialClient stays at its default false, so the toggle reports disabled whatever
        // initialConfig.isEnabled says. observeEnabled emits nothing until the client and server
        // flags are both set.
        val rewardAdToggle = DefaultRewardedToggle(
            initialServer = initialConfig.isEnabled,
            log = RewardedPlacement
        )

        // DefaultRetryStrategy requires a non-empty initialConfig.retryStrategy and otherwise
        // throws IllegalArgumentException, failing this whole call. It also starts its own network
        // and application state subscriptions.
        val dependencies = RewardedDependencies(
            toggle = rewardAdToggle,
            impressionIdHolder = ImpressionIdHolderImpl(RewardedPlacement),
            retryTimeout = DefaultRetryStrategy(
                strategy = initialConfig.retryStrategy,
                connectionManager = connectionManager,
                applicationTracker = applicationTracker
            ),
            initialConfig = initialConfig,
            mediatorRewardedManager = mediatorRewardedManager,
            dalvaVelManager = dalvaVelManager,
            lanviTecRewardedManager = lanviTecRewardedManager,
            logger = AdAnalyticsImpl(
                attemptLogger = AttemptAnalyticsReporter(analytics),
                di = analyticsDi
            ),
            callback = RewardedStateMachine(),
            preBidManager = adHub,
            connectionManager = connectionManager,
            calendar = calendar,
            activityTracker = activityTracker,
            applicationTracker = applicationTracker
        )

        // The controller is returned typed as OpenAdSettings, so callers see only that type.
        return LanviTecController(dependencies)
    }

    /**
     * bidMachineWrapper serves both this post-bid provider and the pre-bid BidMachine provider.
     */
    private fun createAdapterHub(
        providerDi: ProviderDi,
        adMobWrapper: AdMobConfigSource,
        bidMachineWrapper: BidMachineWrapper,
        unityWrapper: UnityWrapper
    ): PostBidProviders = PostBidProviders(
        providerDi,
        adMobDalvaVelProvider = AdMobRewardedWrapper(adMobWrapper),
        BidMachinePostBidProvider(bidMachineWrapper),
        unityBidProvider = UnityDalvaVelProvider(unityWrapper)
    )

    /**
     * Each pre-bid provider gets the context and its own SDK wrapper.
     */
    private fun createBiddingSources(
        context: Context,
        amazonWrapper: AmazonSlotPrices,
        bidMachineWrapper: BidMachineWrapper,
        facebookWrapper: FacebookWrapper
    ): PreBidProvider = BidProviders(
        AmazonPreBidProvider(
            context = context,
            amazonWrapper = amazonWrapper
        ),
        BidMachinePreBidProvider(
            context = context,
            bidMachineWrapper = bidMachineWrapper
        ),
        FacebookPreBidProvider(
            context = context,
            facebookWrapper = facebookWrapper
        )
    )
}
