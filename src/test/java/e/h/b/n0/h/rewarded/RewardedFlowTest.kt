/*
 * Builds the rewarded ad through RewardedAdsModule.createRewardedAd with the app's real trackers,
 * and drives it through cache, show, reward and close under Robolectric's paused main looper.
 * moPubMediator fits the mediator SDK's rewarded provider into MediatorManager. noMediator gives a
 * mediator that never has an ad, and promo is a cross-promo campaign whose events the test pushes.
 * Analytics event names go into a synchronized list, and visibility states are taken from
 * observeVisibility. Each test calls resetAd to switch the ad on, builds a game activity, then
 * idles the looper before it asserts.
 */
package e.h.b.n0.h.rewarded

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import ads.admob.config.AdMobConfigProvider
import ads.crosspromo.OpenAdSettings
import ads.manager.AdType
import ads.provider.mopub.WrappingAdUnitProvider
import ads.rewarded.mediator.di.ProviderDiImpl
import ads.rewarded.mediator.di.RewardedMediatorDi
import ads.rewarded.mopub.MoPubRewardedDelegate
import ads.rewarded.mopub.MoPubRewardedProvider
import ads.storage.SharedPrefsAdsStorage
import ads.unity.UnityWrapperImpl
import analytics.connectWifi
import analytics.waitFor
import analytics.event.Event
import analytics.events.Analytics2
import app.ads.amazon.AmazonAdapter
import app.ads.config.AdsConfig
import app.ads.config2.AdConfigFactory
import ads.config.dto.AdsConfigDto
import com.google.android.gms.ads.AdActivity
import com.google.gson.Gson
import app.ads.facebook.FacebookWrapperImpl
import app.ads.impression.ImpressionId
import app.ads.impression.waterfall.AnalyticsWaterfallReporter
import app.ads.mediation.MoPubSdkImpl
import app.ads.mediation.RewardedAdManager
import app.ads.params.AdEventEnricher
import app.ads.params.OrientationParamProvider
import app.ads.params.PersonalizedAdsParamProvider
import app.bidding.Bid
import app.bratazo.LanviTecApi
import app.consent.ConsentState
import app.lanvitec.LanviTecProviderImpl
import app.lanvitec.ad.LanviTecRewardedProvider
import app.lanvitec.ad.di.LanviTecDi
import app.lanvitec.di.ProviderDi
import app.mediation.config.MoPubMediatorConfigImpl
import app.network.ConnectionManager
import app.rewarded.config.RewardedConfigImpl
import app.rewarded.events.di.ReporterDependenciesImpl
import app.util.SystemClock2
import bidmachine.BidMachineNetwork
import com.lorrafen.ads.mediation.MediatorManager
import com.lorrafen.ads.mediation.config.AdTypeConfig
import com.lorrafen.lifecycle.session2.SessionManagerImpl
import com.lorrafen.lifecycle.state.ApplicationStateMonitor
import com.mopub.mobileads.MoPubFullscreenActivity
import e.h.b.t0.config.DalvaVelConfigImpl
import io.bidmachine.BidMachine
import io.reactivex.Completable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import lifecycle.activity.tracking.ActivityRegistry
import mopub.sdk.config.MoPubConfigImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.lorrafen.modules.AppTestRunner
import org.robolectric.Shadows.shadowOf
import prebid.PreBidConfigImpl
import web.telemetry.ConnectionTelemetry

/**
 * The rewarded flow as [RewardedAdsModule] builds it: a mediator ad is cached, shown and rewarded;
 * with no ad cached the show falls back to the cross-promo rewarded ad.
 */
@RunWith(AppTestRunner::class)
class RewardedFlowTest {

    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The list is wrapped as synchronized so that adds from any thread cannot corrupt it.
     */
    private val events: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())
    private val analytics = object : Analytics2 { override fun consume(event: Event) { events += event.name } }
    private val clock = SystemClock2()
    /**
     * Registered on the application so it sees every activity the tests build; the app state
     * monitor, the session manager and every provider share it.
     */
    private val registry = ActivityRegistry().apply { register(context) }
    private val appState = ApplicationStateMonitor(context, registry)
    private val connection = ConnectionManager.getOrCreate(context)
    private val sessions = SessionManagerImpl(context, registry)
    private val storage = SharedPrefsAdsStorage(context)
    private val enricher = AdEventEnricher(
        ConnectionTelemetry(connection), OrientationParamProvider(context.resources),
        PersonalizedAdsParamProvider(ConsentState.instance)
    )
    /**
     * Returns a new dependency bundle on each call, all sharing the same trackers, storage, clock,
     * analytics and enricher.
     */
    private fun providerDi() = ProviderDiImpl(connection, registry, sessions, appState,
        ReporterDependenciesImpl(storage, clock, analytics, enricher))

    /** The mediator's rewarded provider over the MoPub stand-in, as the ads wiring joins it. */
    private fun moPubMediator(): MediatorManager {
        // The mediator config switches on all four ad formats, each with its own unit name.
        val sdk = MoPubSdkImpl(context, MoPubConfigImpl(1_000, 1_000, 3_000, 1_000, emptySet(),
            MoPubMediatorConfigImpl(true, "banner", true, "inter", true, "rewarded", true, "native")), registry)
        val mediator = MoPubRewardedDelegate(RewardedAdManager(sdk, registry), WrappingAdUnitProvider(sdk))
        val provider = MoPubRewardedProvider(RewardedMediatorDi(mediator, AnalyticsWaterfallReporter(AdType.REWARDED, analytics),
            object : AdTypeConfig { override val isEnabled = true }, providerDi()))
        // Forwards only what the rewarded flow calls; isReady ignores the ad type and reports the
        // provider's readiness.
        return object : MediatorManager {
            override fun observeInitialization() = sdk.initCompletable
            override fun isInitialized() = sdk.isInitialized
            override fun isReady(adType: AdType) = provider.isReady()
            override fun loadRewarded(activity: Activity, impressionId: ImpressionId, bid: Bid?) =
                provider.load(activity, impressionId, bid)
        }
    }

    /** A mediator with no ad: never initialized, or initialized with nothing to load. */
    private fun noMediator(initialized: Boolean = false) = object : MediatorManager {
        // With Completable.never the flow waits on initialization forever, so no load is tried.
        // With initialized true, loads start but never finish, since loadRewarded never emits.
        override fun observeInitialization(): Completable = if (initialized) Completable.complete() else Completable.never()
        override fun isInitialized() = initialized
        override fun isReady(adType: AdType) = false
        override fun loadRewarded(activity: Activity, impressionId: ImpressionId, bid: Bid?) =
            Single.never<ads.rewarded.mopub.RewardedProviderResult>()
    }

    /** The cross-promo manager's side: a ready rewarded campaign whose screen reports shown, reward, close. */
    private val promoEvents = PublishSubject.create<Int>()
    private val promo = object : LanviTecApi {
        var shownIn: Activity? = null
        override fun isReady() = true
        // Records the activity it was shown in and emits its first event at once, before
        // returning.
        override fun show(activity: Activity): Boolean { shownIn = activity; promoEvents.onNext(101); return true }
        override fun observeRewardedEvents(): Observable<Int> = promoEvents
    }

    /**
     * Uses the given config's rewarded section when it is enabled. Otherwise it uses a local one
     * with the single placement level_end, one 60 000 ms retry step, and the PreBid and DalvaVel
     * configs off. Every network wrapper gets its section of networks, empty by default, and the
     * cross-promo manager is built over promo.
     */
    private fun rewarded(mediator: MediatorManager, networks: AdsConfig = AdsConfig.empty()): OpenAdSettings {
        return RewardedAdsModule.createRewardedAd(
            context = context, settings = storage, calendar = clock, analytics = analytics,
            commonInfoProvider = enricher, sessionTracker = sessions, activityTracker = registry,
            applicationTracker = appState, connectionManager = connection,
            initialConfig = if (networks.rewardedConfig.isEnabled) networks.rewardedConfig else RewardedConfigImpl(true, true,
                listOf(60_000L), setOf("level_end"), false, PreBidConfigImpl(false, 0f, emptyMap()), DalvaVelConfigImpl(false, 1_000L, 0.0, 0.0)),
            amazonWrapper = AmazonAdapter(networks.amazonConfig, context),
            bidMachineWrapper = BidMachineNetwork(networks.bidMachineConfig, context),
            facebookWrapper = FacebookWrapperImpl(networks.facebookConfig, context),
            adMobWrapper = AdMobConfigProvider(context, networks.adMobConfig),
            unityWrapper = UnityWrapperImpl(context, networks.unityConfig),
            mediatorRewardedManager = mediator,
            lanviTecRewardedManager = LanviTecProviderImpl(ProviderDi(LanviTecRewardedProvider(LanviTecDi(promo, providerDi()))))
        )
    }

    /**
     * Runs every main-looper task that is due now, so posted callbacks land before the next
     * assert.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @After
    fun noDemand() {
        // The demand price and the Rx scheduler hook are process-wide, so they are cleared after
        // every test.
        BidMachine.demandCpm = null
        RxJavaPlugins.reset()
    }

    @Test
    fun aMediatorAdIsCachedShownAndRewarded() {
        connectWifi(context)
        val ad = rewarded(moPubMediator())
        val states = mutableListOf<Int>()
        ad.observeVisibility().subscribe { states += it }
        // resetAd switches the ad on; without it canShowAd refuses, as the third test shows.
        ad.resetAd()
        val game = Robolectric.buildActivity(Activity::class.java).setup().get()
        idle()

        assertTrue(ad.isPlacementReady("level_end"))
        // shop is not among the placements, so it never reports ready.
        assertFalse(ad.isPlacementReady("shop"))
        assertTrue("ad_rewarded_cached" in events)
        assertTrue(ad.canShowAd("level_end"))
        // The show started the ad's screen from the game activity; building an activity from that
        // intent puts the ad on screen.
        val screen = Robolectric.buildActivity(MoPubFullscreenActivity::class.java, shadowOf(game).nextStartedActivity).setup()
        // A click on the screen's first content child is reported as the ad's click.
        screen.get().findViewById<ViewGroup>(android.R.id.content).getChildAt(0).performClick()
        // Destroying the screen closes the ad.
        screen.pause().stop().destroy()
        idle()

        assertEquals(listOf("ad_rewarded_impression", "ad_rewarded_click", "ad_rewarded_finished", "ad_rewarded_closed"),
            events.filter { it in setOf("ad_rewarded_impression", "ad_rewarded_click", "ad_rewarded_finished", "ad_rewarded_closed") })
        assertEquals(listOf(0, 1, 2, 3, 4, 5), states.take(6))   // idle, cached, shown, clicked, completed, closed
    }

    @Test
    fun withNoAdCachedTheShowFallsBackToTheCrossPromoRewardedAd() {
        // noMediator() never initializes, so the mediator never offers an ad and the cross-promo
        // campaign is the only source left.
        val ad = rewarded(noMediator())
        val states = mutableListOf<Int>()
        ad.observeVisibility().subscribe { states += it }
        ad.resetAd()
        val game = Robolectric.buildActivity(Activity::class.java).setup().get()
        idle()

        assertTrue(ad.canShowAd("level_end"))
        // Running the looper delivers the show to the campaign, which records the game activity.
        idle()
        assertEquals(game, promo.shownIn)
        assertTrue("ad_rewarded_cached_lanvitec" in events)
        assertFalse(ad.canShowAd("level_end"))   // the promo is on screen
        promoEvents.onNext(103)   // the campaign's timer rewards
        promoEvents.onNext(102)   // and its screen closes
        idle()

        assertEquals(listOf(0, 1, 2, 4, 5, 0), states)   // idle, cached, shown, completed, closed, idle
        // Once closed and back to idle, the placement reports not ready, although the campaign
        // itself still answers isReady true.
        assertFalse(ad.isPlacementReady("level_end"))
    }

    @Test
    fun aShowIsRefusedWhileDisabledLocallyOrForAPlacementOff() {
        val ad = rewarded(noMediator())
        Robolectric.buildActivity(Activity::class.java).setup()
        idle()

        assertFalse(ad.canShowAd("level_end"))   // not enabled by the game yet
        ad.resetAd()
        idle()
        assertFalse(ad.canShowAd("shop"))
        ad.hideAd()
        idle()
        assertFalse(ad.canShowAd("level_end"))
        // No refused show reaches the campaign, although it is ready the whole time.
        assertEquals(null, promo.shownIn)
        // only the enabled show is counted: the toggles refuse before it, the placement after it
        assertEquals(1, events.count { it == "ad_rewarded_needed" })
    }

    @Test
    fun withNoMediatorAdThePostBidAdIsCachedShownAndRewarded() {
        connectWifi(context)
        // As the server sends it: rewarded post-bid through AdMob, whose ad unit covers prices up to 5.
        val networks = AdConfigFactory().map(Gson().fromJson("""{"rewarded":{"placements":["level_end"],
            "dalvavel":{"networks":["admob_dalvavel"]}},"networks":{"admob":{"dalvavel":{"rewarded_adunits":{"5.0":"r-unit"}}}}}""",
            AdsConfigDto::class.java))
        // An initialized mediator that never loads leaves the round to the post-bid unit from the
        // parsed config.
        val ad = rewarded(noMediator(initialized = true), networks)
        ad.resetAd()
        val game = Robolectric.buildActivity(Activity::class.java).setup().get()
        idle()

        assertTrue(ad.isPlacementReady("level_end"))
        assertTrue(ad.canShowAd("level_end"))
        val screen = Robolectric.buildActivity(AdActivity::class.java, shadowOf(game).nextStartedActivity).setup()
        screen.pause().stop().destroy()   // the reward is paid on close
        idle()

        // after the close the next ad is loaded and cached
        assertEquals(listOf("ad_rewarded_cached", "ad_rewarded_impression", "ad_rewarded_finished", "ad_rewarded_closed", "ad_rewarded_cached"),
            events.filter { it in setOf("ad_rewarded_cached", "ad_rewarded_impression", "ad_rewarded_finished", "ad_rewarded_closed") })
    }

    @Test
    fun aPreBidBidGoesWithTheNextMediatorRequestAndPricesItsAd() {
        connectWifi(context)
        // Sets the demand price for this test; noDemand clears it afterwards.
        BidMachine.demandCpm = 2.0
        val networks = AdConfigFactory().map(Gson().fromJson(
            """{"enabled":1,"rewarded":{"placements":["level_end"],"prebid":{"networks":["bidmachine"]}},
            "networks":{"mopub":{"mediator":{"rewarded_adunit":"rewarded"}}}}""", AdsConfigDto::class.java))
        val ad = rewarded(moPubMediator(), networks)
        val prices = mutableListOf<Double>()
        // Collects one price for each value observeEcpm emits.
        ad.observeEcpm().subscribe { prices += it }
        ad.resetAd()
        val game = Robolectric.buildActivity(Activity::class.java).setup().get()
        idle()
        // the first cycle finds no bid cached yet and starts the round that caches one
        waitFor("pre-bid round") { "ad_attempt_prebid_v1" in events }

        // Each pass shows the cached ad and closes its screen, and the close starts the next load.
        repeat(2) {
            assertTrue(ad.canShowAd("level_end"))
            Robolectric.buildActivity(MoPubFullscreenActivity::class.java, shadowOf(game).nextStartedActivity)
                .setup().pause().stop().destroy()
            idle()
        }
        // the second ad is priced by the bid (2.0 goes to the mediator as its next price step, 3 per mille)
        assertEquals(listOf(0.0, 0.003), prices)
    }

    @Test
    fun aFailedLoadIsRetriedAfterTheStrategyDelay() {
        val timer = TestScheduler()
        // Computation-scheduler timers now run on a TestScheduler, so a retry delay passes only
        // when the test advances it; noDemand resets the hook.
        RxJavaPlugins.setComputationSchedulerHandler { timer }
        connectWifi(context)
        val moPub = moPubMediator()
        var ready = false
        // Delegates everything to the real mediator but reports not ready until the flag is set,
        // so the first load fails.
        val ad = rewarded(object : MediatorManager by moPub {
            override fun isReady(adType: AdType) = ready && moPub.isReady(adType)
        })
        ad.resetAd()
        Robolectric.buildActivity(Activity::class.java).setup()
        idle()
        assertTrue("ad_rewarded_failed" in events)

        // Loads can succeed from here on, but none runs until the retry timer fires.
        ready = true
        // At 59 s the retry delay has not yet passed, so nothing is cached.
        timer.advanceTimeBy(59, TimeUnit.SECONDS)
        idle()
        assertFalse("ad_rewarded_cached" in events)
        timer.advanceTimeBy(1, TimeUnit.SECONDS)   // the strategy's 60 s
        idle()
        assertTrue("ad_rewarded_cached" in events)
    }
}
