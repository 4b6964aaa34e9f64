/*
 * Exercises the MoPub banner and interstitial providers and a Smaato post-bid auction under
 * Robolectric, with an analytics consumer that records every event. Helpers build the pieces in a
 * chain: sdk makes the SDK wrapper with a chosen banner timeout, and mediator wraps it in a banner
 * provider. smaato makes a requester bound to a banner container, and container sets a FrameLayout
 * as an activity's content. enricher and loggerDi are lazy and shared by every provider built in a
 * test. Each test loads, reads the single result, shows the ad and then checks the recorded
 * events.
 */
package ads.provider.mopub

import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import ad.auction.AuctionResult2
import ad.auction.DalvaVelAuction
import ads.banner.BannerAd
import ads.banner.BannerPosition
import ads.banner.FrameBannerContainer
import ads.banner.dependencies.BannerDependenciesImpl
import ads.manager.AdType
import ads.mopub.ext.InterstitialProviderResult
import ads.mopub.ext.MoPubInterstitialProvider
import ads.mopub.ext.di.MainProviderDi
import ads.mopub.ext.di.WrappedProviderDi
import ads.provider.mopub.banner.BannerMediatorParams
import ads.provider.mopub.banner.BannerProviderResult
import ads.provider.mopub.banner.MoPubBannerProvider
import ads.smaato.SmaatoWrapperImpl
import ads.smaato.config.SmaatoConfigImpl
import ads.smaato.dalvavel.banner.SmaatoBannerRequester
import ads.smaato.dalvavel.banner.SmaatoDalvaVelBannerProvider
import ads.smaato.dalvavel.config.SmaatoDalvaVelConfigImpl
import ads.smaato.dalvavel.di.DalvaVelProviderDi
import ads.smaato.prebid.config.SmaatoPreBidConfigImpl
import ads.storage.ImpressionCounters
import analytics.event.Event
import analytics.events.Analytics2
import app.ads.impression.StringImpressionId
import app.ads.impression.waterfall.AnalyticsWaterfallReporter
import app.ads.mediation.MoPubSdkImpl
import app.ads.mediation.RewardedImpression
import app.ads.params.AdEventEnricher
import app.ads.params.OrientationParamProvider
import app.ads.params.PersonalizedAdsParamProvider
import app.bidding.Bid
import app.interstitial.events.di.InterstitialDependenciesImpl
import app.consent.ConsentApi
import app.consent.ConsentData
import app.mediation.config.MoPubMediatorConfigImpl
import app.mediation.di.DalvaVelDi
import app.mediation.di.LoggingProviderDi
import app.mediation.di.ProviderScopeDi
import app.network.ConnectionManager
import app.util.Clock
import com.lorrafen.ads.AdNetwork
import com.lorrafen.lifecycle.session2.Session
import com.lorrafen.lifecycle.session2.SessionManager
import com.lorrafen.lifecycle.state.ApplicationStateSource
import com.mopub.mobileads.MoPubFullscreenActivity
import lifecycle.activity.ActivityTracker
import com.lorrafen.ads.mediation.config.AdTypeMediatorConfigImpl
import e.h.b.auction.AdNetworkAuctionConfigImpl
import e.h.b.t0.banner.BannerDalvaVelParams
import java.util.TreeMap
import io.reactivex.Observable
import lifecycle.activity.tracking.ActivityRegistry
import mopub.sdk.config.MoPubConfigImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import web.telemetry.ConnectionTelemetry

@RunWith(RobolectricTestRunner::class)
class MoPubProvidersTest {

    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * Whole events are kept so that tests can read each event's data bundle.
     */
    private val events = mutableListOf<Event>()

    /**
     * A fixed time of 1 000 ms, handed to both the banner and the interstitial dependencies.
     */
    private val clock = object : Clock {
        override fun now() = 1_000L
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private val analytics = object : Analytics2 {
        override fun consume(event: Event) { events += event }
    }
    /**
     * Plain mutable counters that start at zero and that the dependencies may update.
     */
    private val counters = object : ImpressionCounters {
        override var interstitialImpressions = 0
        override var interstitialClicks = 0
        override var bannerClicks = 0
        override var bannerImpressions = 0
    }
    private val enricher: AdEventEnricher by lazy {
        // Consent is granted for every network, and neither GDPR nor CCPA applies. region and
        // consentRepository throw, so any read of them fails the test.
        val consented = object : ConsentData {
            override val tcfString: String? = null
            override val ccpaString: String? = null
            override val isGdprApplies = false
            override val isCcpaApplies = false
            override val region get() = throw UnsupportedOperationException()
            override fun hasConsent(networkName: String) = true
        }
        val consent = object : ConsentApi {
            override fun observeConsent(): Observable<ConsentData> = Observable.just(consented)
            override fun observeApplies(): Observable<Boolean> = Observable.just(false)
            override val consentRepository get() = throw UnsupportedOperationException()
        }
        AdEventEnricher(
            ConnectionTelemetry(ConnectionManager.getOrCreate(context)),
            OrientationParamProvider(context.resources),
            PersonalizedAdsParamProvider(consent)
        )
    }

    /**
     * The same logging wrapper serves both the mediator and the Smaato requester.
     */
    private val loggerDi: DalvaVelDi by lazy {
        LoggingProviderDi(BannerDependenciesImpl(counters, clock, analytics, enricher))
    }

    /**
     * Registered with the application so that activities built in the tests are tracked for the
     * SDK wrapper.
     */
    private val registry = ActivityRegistry().apply { register(context) }

    /**
     * bannerTimeout is the only setting the tests vary. 1 000 lets banners load, while 0 makes the
     * attempt end in NETWORK_TIMEOUT, as the third test shows. The mediator config enables the
     * banner, interstitial, rewarded and native units.
     */
    private fun sdk(bannerTimeout: Long) = MoPubSdkImpl(
        context,
        MoPubConfigImpl(
            bannerTimeout, 1_000, 1_000, 1_000, emptySet(),
            MoPubMediatorConfigImpl(true, "banner-unit", true, "inter", true, "rewarded", true, "native")
        ),
        registry
    )

    private fun mediator(bannerTimeout: Long): MoPubBannerProvider {
        return MoPubBannerProvider(
            ProviderScopeDi(
                WrappingAdUnitProvider(sdk(bannerTimeout)),
                AdTypeMediatorConfigImpl(true),
                AnalyticsWaterfallReporter(AdType.BANNER, analytics),
                1,
                loggerDi
            )
        )
    }

    private fun smaato(container: FrameBannerContainer): SmaatoBannerRequester {
        // The TreeMap keeps the ad spaces sorted by price. Against a floor of 0.0015, only
        // space-high at 0.0025 is above it, so it wins. Against 0.01, neither price reaches the
        // floor, which gives NO_FILL.
        val spots = TreeMap(mapOf(0.001 to "space-low", 0.0025 to "space-high"))
        val config = SmaatoConfigImpl(
            SmaatoDalvaVelConfigImpl(true, spots, AdNetworkAuctionConfigImpl(step = 0.0001, priority = 1)),
            SmaatoPreBidConfigImpl(false, "")
        )
        // The requester is attached to the same container the mediator registered, so the auction
        // winner can be shown there.
        return SmaatoBannerRequester(
            DalvaVelProviderDi(SmaatoDalvaVelBannerProvider(SmaatoWrapperImpl(config, context)), loggerDi)
        ).apply { attachContainer(container) }
    }

    /**
     * The frame becomes the activity's content view before it is wrapped, so banners are added to
     * a visible view hierarchy.
     */
    private fun container(activity: Activity) =
        FrameBannerContainer(FrameLayout(activity).also(activity::setContentView), 50, 0, BannerPosition.BOTTOM)

    @Test
    fun mediatorLoadsBannerWithBidKeywordsAndItsImpressionReachesAnalytics() {
        val mediator = mediator(bannerTimeout = 1_000)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Runs the work queued by starting the activity; isReady is asserted only after that work
        // has run.
        idle()
        assertTrue(mediator.isReady())
        mediator.register(container(activity))

        // The bid price 1.5 becomes revenue 0.0015, one thousandth of the price. The keywords
        // string is split at commas and colons into lineItems, so bm_pf maps to "1.5" and bm_id to
        // "7".
        val bid = Bid(AdNetwork.BIDMACHINE, "bm", 1.5f, "bm_pf:1.5,bm_id:7")
        val result = mediator.load(StringImpressionId("imp-1"), BannerMediatorParams(bid, "level_end")).test()
        idle()

        // Exactly one Loaded result is expected; any other result type fails the cast.
        val banner = (result.values().single() as BannerProviderResult.Loaded).banner
        val data = banner.impressionData as RewardedImpression
        assertEquals(0.0015, data.revenue, 1e-9)
        assertEquals("1.5", data.lineItems["bm_pf"])
        // The waterfall event is already present after load, before show, and carries the
        // impression id that was passed to load.
        val waterfall = events.single { it.name == "ad_attempt_waterfall" }.data
        assertEquals("imp-1", waterfall.getString("impression_id"))

        assertTrue(banner.show())
        // The impression event appears after show. It joins the placement from the params, a bid
        // keyword, and the revenue as a string.
        val impression = events.single { it.name == "ad_banner_impression" }.data
        assertEquals("level_end", impression.getString("placement"))
        assertEquals("7", impression.getString("bm_id"))
        assertEquals("0.0015", impression.getString("mopub_ilrd_publisher_revenue"))
    }

    @Test
    fun postBidBannerAboveTheMediatorPriceWinsAndShowsElseNoFill() {
        val mediator = mediator(bannerTimeout = 1_000)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        idle()
        val container = container(activity)
        mediator.register(container)
        val mediated = mediator.load(
            StringImpressionId("imp-2"),
            BannerMediatorParams(Bid(AdNetwork.BIDMACHINE, "bm", 1.5f, "bm_pf:1.5"), "main")
        ).test()
        idle()
        // floor is the mediated banner's revenue, 0.0015 for the 1.5 bid, and it becomes the
        // auction's price floor.
        val floor = (mediated.values().single() as BannerProviderResult.Loaded).banner.impressionData.revenue

        // Each call builds a fresh Smaato requester on the same container and a one-requester
        // auction for the same impression id and placement, then subscribes to the result.
        fun auction(price: Double) = DalvaVelAuction(
            AdType.BANNER, StringImpressionId("imp-2"), setOf(smaato(container)), 1_000, price,
            BannerDalvaVelParams(StringImpressionId("imp-2"), "main")
        ).start().test()

        val postBid = auction(floor)
        idle()
        val winner = (postBid.values().single() as AuctionResult2.Success<BannerAd>).ad
        // The Smaato space priced at 0.0025 wins because it beats the 0.0015 floor.
        assertEquals(AdNetwork.SMAATO_DALVAVEL, winner.impressionData.network)
        assertEquals(0.0025, winner.impressionData.revenue, 1e-9)
        assertTrue(winner.impressionData.revenue > floor)
        assertTrue(winner.show())

        // No ad space is priced at or above this floor: nothing is requested.
        val noFill = auction(0.01)
        idle()
        assertEquals(AuctionResult2.Failure("NO_FILL"), noFill.values().single())
    }

    @Test
    fun mediatorAttemptTimeoutGivesAnErrorAndStillReportsTheWaterfall() {
        // A zero banner timeout ends the attempt before any ad loads. The bid is null, so no
        // keywords are passed.
        val mediator = mediator(bannerTimeout = 0)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        idle()
        mediator.register(container(activity))
        val result = mediator.load(StringImpressionId("imp-3"), BannerMediatorParams(null, "main")).test()
        idle()
        assertEquals(BannerProviderResult.Error("NETWORK_TIMEOUT"), result.values().single())
        // The waterfall is reported even after a timeout, and no banner impression event is sent.
        assertEquals("imp-3", events.single { it.name == "ad_attempt_waterfall" }.data.getString("impression_id"))
        assertNull(events.firstOrNull { it.name == "ad_banner_impression" })
    }

    @Test
    fun mediatorInterstitialLoadsWithBidKeywordsAndReportsShowClickClose() {
        // Called once so that the shared tracker exists before the interstitial provider is built.
        ActivityTracker.getOrCreate(context)
        // A session manager that is always active and never emits a session; reading session
        // throws.
        val session = object : SessionManager {
            override val session: Session get() = throw UnsupportedOperationException()
            override fun sessionObservable(): Observable<Session> = Observable.never()
            override fun activeObservable(): Observable<Boolean> = Observable.just(true)
            override fun isActive() = true
        }
        // The app always reads as in the foreground, and its state stream never emits.
        val appState = object : ApplicationStateSource {
            override fun isInForeground() = true
            override fun asObservable(startWithLastKnownState: Boolean): Observable<Int> = Observable.never()
        }
        val provider = MoPubInterstitialProvider(
            WrappedProviderDi(
                WrappingAdUnitProvider(sdk(bannerTimeout = 1_000)),
                AnalyticsWaterfallReporter(AdType.INTERSTITIAL, analytics),
                AdTypeMediatorConfigImpl(true),
                MainProviderDi(
                    ConnectionManager.getOrCreate(context), registry, session, appState,
                    InterstitialDependenciesImpl(counters, clock, analytics, enricher)
                )
            )
        )
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        idle()

        val bid = Bid(AdNetwork.BIDMACHINE, "bm", 2.0f, "bm_pf:2.0")
        // The bid price 2.0 gives revenue 0.002, and the keyword bm_pf "2.0" shows up on the
        // impression event.
        val result = provider.loadAd(activity, StringImpressionId("inter-1"), bid).test()
        idle()
        val ad = (result.values().single() as InterstitialProviderResult.Success).interstitial
        assertEquals(0.002, ad.getAnalytics().revenue, 1e-9)
        // States are collected from after the load, so they cover only show, click and close.
        val states = ad.observeState().test()

        assertTrue(ad.show("level_end", activity))
        // show starts the fullscreen activity from the host activity, and building it from that
        // intent displays the ad. Clicking the content's first child records a click, and
        // destroying the activity closes the ad.
        val screen = Robolectric.buildActivity(
            MoPubFullscreenActivity::class.java, shadowOf(activity).nextStartedActivity
        ).setup()
        (screen.get().findViewById<android.view.ViewGroup>(android.R.id.content)).getChildAt(0).performClick()
        screen.pause().stop().destroy()
        states.assertValues(0, 2, 3, 5, 6)
        val impression = events.single { it.name == "ad_interstitial_impression" }.data
        assertEquals("2.0", impression.getString("bm_pf"))
        // One show must produce exactly one closed event.
        assertEquals(1, events.count { it.name == "ad_interstitial_closed" })
    }
}
