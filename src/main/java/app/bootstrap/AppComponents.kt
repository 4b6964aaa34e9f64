/*
 * Builds the whole ad stack once, inside the initializer, from an initial AdsConfig and a set of
 * shared dependencies. Per-network SDK wrappers come first, then the analytics controller, whose
 * tracker each later component factory takes. After that come a mediation manager and the banner,
 * interstitial, rewarded, native and open-ad components, which share those wrappers. Streams that
 * components need before their sources exist, such as impression counts and partner revenue, are
 * ProxySubjects created early and bound at the end. Configs emitted later are pushed into the
 * components and network wrappers on the main thread.
 */
package app.bootstrap

import ads.manager.AdTimeTracker
import ads.manager.AutoCloseController as ImpressionTracker
import app.ads.impression.AdController
import app.ads.impression.ImpressionHandler as AdsAnalyticsController
import app.ads.impression.ImpressionContext as BaseAnalyticsController
import app.ads.impression.LoadedAdDataProviderProxy
import app.ads.wiring.AdsAnalyticsControllerFactory
import app.ads.config.AdsConfig
import app.ads.config.AdsConfigProvider
import app.ads.consent2.AdConsentManager
import app.ads.consent2.ConsentModule
import app.lanvitec.LanviTecProvider
import app.lanvitec.di.LanviTecDiFactory
import ads.banner.BannerPresenter
import ads.banner.wiring.BannerManagerFactory
import ads.interstitial.flow.InterstitialAdapter
import app.interstitial.di.InterstitialFactory
import app.interstitial.load.NativeAd
import e.h.b.n0.f.factory.NativeAdFactory
import ads.openad.OpenAdManager
import app.openad.di.OpenAdComponentFactory
import ads.crosspromo.OpenAdSettings
import e.h.b.n0.h.rewarded.RewardedAdsModule
import com.lorrafen.ads.mediation.AdManager
import e.h.b.r0.factory.AdManagerFactory
import e.h.b.sdk.adcolony.AdColonySdk
import ads.admob.config.AdMobConfigProvider
import ads.admob.config.AdMobConfigSource
import app.ads.amazon.AmazonAdapter
import app.ads.amazon.AmazonSlotPrices
import bidmachine.BidMachineWrapper
import bidmachine.BidMachineNetwork as BidMachineWrapperImpl
import app.ads.facebook.FacebookWrapper
import app.ads.facebook.FacebookWrapperImpl
import app.ads.miterix.MiterixWrapper as InneractiveWrapper
import app.ads.miterix.MiterixInitializer as InneractiveWrapperImpl
import app.ads.init.IronSourceInitializer
import app.ads.mediation.RewardedAdManager as MoPubProxy
import app.ads.mediation.MoPubSdkImpl
import app.ads.mediation.MoPubWrapper
import ads.pubnative.PubNativeWrapper
import ads.pubnative.PubNativeWrapperImpl
import ads.smaato.SmaatoWrapper
import ads.smaato.SmaatoWrapperImpl
import ads.unity.UnityWrapperImpl as UnityWrapper
import safety.SafetyController
import safety.factory.SafetyControllerFactory
import app.core.ads.utils.ConsentInitState
import app.core.ads.utils.ProxySubject
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * All wiring runs in init, so constructing this class starts the config subscription and binds the
 * proxy streams. The caller's showingAdDataProvidersProxy is cleared and refilled, and
 * loadedAdDataProviderProxy receives one registration.
 */
internal class AppComponents(
    di: AdsDependencies,
    configManager: AdsConfigProvider,
    baseAnalyticsController: BaseAnalyticsController,
    initialConfig: AdsConfig,
    showingAdDataProvidersProxy: MutableList<AdController>,
    loadedAdDataProviderProxy: LoadedAdDataProviderProxy
) {
    /**
     * Built from openAdConfig by the open-ad factory; later openAdConfig values arrive through
     * setConfig.
     */
    val adStatistics: OpenAdManager
    /**
     * Created before the other components because each factory below reads its tracker; it also
     * supplies the eventSender given to the safety controller.
     */
    val adProvider: AdsAnalyticsController
    val interstitialProvider: InterstitialAdapter
    /**
     * Holds what BannerManagerFactory returns; it is the one component registered with
     * loadedAdDataProviderProxy.
     */
    val rewardedAdProvider: BannerPresenter
    /**
     * Holds what RewardedAdsModule returns, built from rewardedConfig with both the mediation
     * manager and lanviTecProvider.
     */
    val bannerProvider: OpenAdSettings
    val nativeProvider: NativeAd
    val lanviTecController: AdManager
    val lanviTecProvider: LanviTecProvider
    val impressionTracker: ImpressionTracker
    val adCoordinator: SafetyController
    val adCache: ConsentModule

    init {
        val adMobWrapper: AdMobConfigSource = AdMobConfigProvider(di.application, initialConfig.adMobConfig)
        val unityWrapper = UnityWrapper(di.application, initialConfig.unityConfig)
        val adColonyWrapper = AdColonySdk(initialConfig.adColonyConfig, di.application)

        // Created empty and handed to the consent manager now; the MoPub init completable is set
        // into it only after the MoPub wrapper exists, so the consent manager can be built first.
        val consentInitState = ConsentInitState()

        adCache = AdConsentManager(
            di.application,
            di.consentApi,
            consentInitState
        )

        // The proxies let AdTimeTracker be built before the interstitial and rewarded-module
        // components exist: the tracker goes into the interstitial factory, and the proxies are
        // bound to those components' streams at the end of init.
        val interstitialImpressions = ProxySubject<Int>()
        val bannerImpressions = ProxySubject<Int>()
        val adEventsTracker =
            AdTimeTracker(interstitialImpressions, bannerImpressions, di.calendar)

        // The instance is not stored, so any effect comes from its constructor.
        IronSourceInitializer(di.application)
        val moPubWrapper: MoPubWrapper = MoPubSdkImpl(
            di.application,
            initialConfig.moPubConfig,
            di.activityTracker
        )
        // Wraps the same MoPub wrapper for rewarded use; the mediation manager receives both.
        val moPubProxy = MoPubProxy(moPubWrapper, di.activityTracker)

        consentInitState.setInitCompletable(moPubWrapper.initCompletable)

        // Passed to the analytics controller as its revenue observable before any priced component
        // exists; the four price streams are bound into it at the end of init.
        val partnerEvents = ProxySubject<Double>()

        adProvider = AdsAnalyticsControllerFactory.createAdsAnalyticsController(
            context = di.application,
            calendar = di.calendar,
            analytics = di.analytics,
            sessionTracker = di.sessionTracker,
            configApi = di.configApi,
            moPubWrapper = moPubWrapper,
            abTestApi = di.abTestApi,
            settings = di.settings,
            revenueObservable = partnerEvents,
            initialConfig = initialConfig.analyticsConfig,
            analyticsController = baseAnalyticsController
        )

        adStatistics = OpenAdComponentFactory.createOpenAd(
            context = di.application,
            calendar = di.calendar,
            analytics = di.analytics,
            commonInfoProvider = adProvider.tracker,
            activityTracker = di.activityTracker,
            applicationTracker = di.applicationTracker,
            connectionManager = di.connectionManager,
            initialConfig = initialConfig.openAdConfig
        )

        // Each network wrapper is built once from its config slice and shared: amazon, bidMachine,
        // facebook and adMob go to the banner, interstitial and rewarded factories, pubNative and
        // smaato only to the banner one, miterix to banner and interstitial, and unity to
        // interstitial and rewarded.
        val amazonWrapper: AmazonSlotPrices = AmazonAdapter(initialConfig.amazonConfig, di.application)
        val bidMachineWrapper: BidMachineWrapper = BidMachineWrapperImpl(initialConfig.bidMachineConfig, di.application)
        val facebookWrapper: FacebookWrapper = FacebookWrapperImpl(initialConfig.facebookConfig, di.application)
        val pubNativeWrapper: PubNativeWrapper = PubNativeWrapperImpl(initialConfig.pubNativeConfig, di.application)
        val smaatoWrapper: SmaatoWrapper = SmaatoWrapperImpl(initialConfig.smaatoConfig, di.application)
        val miterixWrapper: InneractiveWrapper = InneractiveWrapperImpl(initialConfig.miterixConfig, di.application)

        val adManager = AdManagerFactory.createAdManager(
            context = di.application,
            initialConfig = initialConfig.mediatorConfig,
            moPubWrapper = moPubWrapper,
            moPubRewardedWrapper = moPubProxy,
            analytics = di.analytics,
            settings = di.settings,
            calendar = di.calendar,
            commonInfo = adProvider.tracker,
            connectionManager = di.connectionManager,
            activityTracker = di.activityTracker,
            sessionTracker = di.sessionTracker,
            applicationTracker = di.applicationTracker
        )
        // The same adManager serves as lanviTecController and as the mediation manager of the
        // banner, interstitial, rewarded and native components.
        lanviTecController = adManager
        // Reads the shared LanviTec manager instance; the result goes only to the rewarded module,
        // next to adManager.
        lanviTecProvider = LanviTecDiFactory.createLanviTecProvider(
            di.settings,
            di.calendar,
            di.analytics,
            adProvider.tracker,
            di.connectionManager,
            di.activityTracker,
            di.sessionTracker,
            di.applicationTracker
        )

        rewardedAdProvider = BannerManagerFactory.createBannerManager(
            settings = di.settings,
            context = di.application,
            calendar = di.calendar,
            analytics = di.analytics,
            commonInfoProvider = adProvider.tracker,
            initialConfig = initialConfig.bannerConfig,
            activityTracker = di.activityTracker,
            applicationTracker = di.applicationTracker,
            sessionTracker = di.sessionTracker,
            connectionManager = di.connectionManager,
            gameDataController = di.gameDataController,
            amazonWrapper = amazonWrapper,
            bidMachineWrapper = bidMachineWrapper,
            pubNativeWrapper = pubNativeWrapper,
            smaatoWrapper = smaatoWrapper,
            adMobWrapper = adMobWrapper,
            miterixWrapper = miterixWrapper,
            facebookWrapper = facebookWrapper,
            mediatorBannerManager = adManager
        )

        // Also receives adEventsTracker, which is why the impression proxies must exist before
        // this call.
        interstitialProvider = InterstitialFactory.createController(
            context = di.application,
            settings = di.settings,
            calendar = di.calendar,
            analytics = di.analytics,
            commonInfoProvider = adProvider.tracker,
            activityTracker = di.activityTracker,
            sessionTracker = di.sessionTracker,
            applicationTracker = di.applicationTracker,
            connectionManager = di.connectionManager,
            gameDataController = di.gameDataController,
            initialConfig = initialConfig.interstitialConfig,
            amazonWrapper = amazonWrapper,
            bidMachineWrapper = bidMachineWrapper,
            facebookWrapper = facebookWrapper,
            adMobWrapper = adMobWrapper,
            miterixWrapper = miterixWrapper,
            unityWrapper = unityWrapper,
            mediatorInterstitialManager = adManager,
            adStats = adEventsTracker
        )

        bannerProvider = RewardedAdsModule.createRewardedAd(
            context = di.application,
            settings = di.settings,
            calendar = di.calendar,
            analytics = di.analytics,
            commonInfoProvider = adProvider.tracker,
            sessionTracker = di.sessionTracker,
            activityTracker = di.activityTracker,
            applicationTracker = di.applicationTracker,
            connectionManager = di.connectionManager,
            initialConfig = initialConfig.rewardedConfig,
            amazonWrapper = amazonWrapper,
            bidMachineWrapper = bidMachineWrapper,
            facebookWrapper = facebookWrapper,
            adMobWrapper = adMobWrapper,
            unityWrapper = unityWrapper,
            mediatorRewardedManager = adManager,
            lanviTecRewardedManager = lanviTecProvider
        )

        // Unlike the banner, interstitial and rewarded factories, this one gets no settings or
        // per-network wrappers; its only mediation input is lanviTecController.
        nativeProvider = NativeAdFactory.createController(
            clock = di.calendar,
            analytics = di.analytics,
            adEventEnricher = adProvider.tracker,
            applicationTracker = di.applicationTracker,
            connectionManager = di.connectionManager,
            mediationManager = lanviTecController,
            config = initialConfig.nativeAdConfig,
        )

        impressionTracker = ImpressionTracker(di.sessionTracker, di.activityTracker)

        // Clearing first leaves exactly these three entries, in this order, even if the caller's
        // list held earlier ones; the safety controller created below is given this same list.
        with(showingAdDataProvidersProxy) {
            clear()

            add(interstitialProvider)
            add(bannerProvider)
            add(rewardedAdProvider)
        }

        loadedAdDataProviderProxy.register(rewardedAdProvider)

        // Built after the list is filled, from safetyConfig, the trackers, analytics and the
        // analytics controller's eventSender.
        adCoordinator = SafetyControllerFactory.createSafetyController(
            initialConfig.safetyConfig,
            di.activityTracker,
            di.sessionTracker,
            showingAdDataProvidersProxy,
            di.analytics,
            adProvider.eventSender
        )

        // Pushes each later config into the components and network wrappers. Leading emissions
        // equal to initialConfig are skipped, since the components were just built from it, and
        // the handler runs on the Android main thread.
        configManager.configObservable
            .skipWhile {
                // skipWhile only drops the leading run: for emissions initial, initial, A,
                // initial, the handler sees A and then initial again.
                it == initialConfig
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { config ->
                rewardedAdProvider.setEventLogger(config.bannerConfig)
                // Component configs are applied before the network wrapper configs below, each
                // component receiving only its own slice.
                interstitialProvider.setConfig(config.interstitialConfig)
                bannerProvider.applyConfig(config.rewardedConfig)
                nativeProvider.applyConfig(config.nativeAdConfig)
                adStatistics.setConfig(config.openAdConfig)
                lanviTecController.config = config.mediatorConfig
                adProvider.onImpressionData(config.analyticsConfig)
                adCoordinator.onStateChanged(config.safetyConfig)

                // Network wrapper configs are plain property writes; adColonyWrapper, which no
                // factory here receives, gets its config only through this path after
                // construction.
                moPubWrapper.config = config.moPubConfig
                adMobWrapper.config = config.adMobConfig
                amazonWrapper.config = config.amazonConfig
                bidMachineWrapper.config = config.bidMachineConfig
                facebookWrapper.config = config.facebookConfig
                pubNativeWrapper.config = config.pubNativeConfig
                smaatoWrapper.config = config.smaatoConfig
                miterixWrapper.config = config.miterixConfig
                unityWrapper.config = config.unityConfig
                adColonyWrapper.config = config.adColonyConfig
            }
            .subscribe()

        // Bound last because the sources are the components built above; from here each
        // interstitial state event and each rewarded-module visibility event reaches
        // AdTimeTracker.
        interstitialImpressions.bind(interstitialProvider.observeStateEvents())
        bannerImpressions.bind(bannerProvider.observeVisibility())
        // Merges the BannerManagerFactory component's price, the interstitial and rewarded-module
        // eCPM streams and the native price stream into the revenue observable the analytics
        // controller already holds.
        partnerEvents.bindAll(
            rewardedAdProvider.getPrice(),
            interstitialProvider.observeEcpm(),
            bannerProvider.observeEcpm(),
            nativeProvider.priceStream
        )
    }

}
