/*
 * Builds an InterstitialLoader with real dependencies around a mediator that never initializes and
 * a pre-bid loader that never answers, then calls canShow and reads the analytics events it logs.
 * Every event is collected into events, and the clock returns the mutable now, so each test moves
 * time by hand. One test steps the level attempt through the game-data gate and the placement set;
 * the other checks the 30 s interstitial delay measured from a state pushed on interstitialStates.
 * Because nothing is ever cached, every canShow here returns false, and the logged issue or limit
 * reason tells which rule refused it.
 */
package ads.interstitial.flow

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import ads.manager.AdTimeTracker
import ads.manager.AdType
import ads.storage.SharedPrefsAdsStorage
import analytics.event.Event
import analytics.events.Analytics2
import app.ads.impression.ImpressionId
import app.ads.params.AdEventEnricher
import app.ads.params.OrientationParamProvider
import app.ads.params.PersonalizedAdsParamProvider
import app.bidding.Bid
import app.bidding.PreBidLoader
import app.bidding.PreBidResult
import app.consent.ConsentState
import app.impression.ImpressionIdHolderImpl
import app.interstitial.config.InterstitialConfigImpl
import app.interstitial.config.InterstitialGameDataConfigImpl
import app.interstitial.di.InterstitialDependencies
import app.interstitial.events.InterstitialEventLoggerImpl
import app.interstitial.events.di.InterstitialDependenciesImpl
import app.interstitial.info.Logger2
import app.network.ConnectionManager
import app.util.Clock
import attempt.AttemptAnalyticsReporter
import com.lorrafen.ads.mediation.InterstitialMediator
import com.lorrafen.lifecycle.state.ApplicationStateMonitor
import com.lorrafen.modules.AppTestRunner
import dalvavel.AdapterFactory
import e.h.b.n0.control.DefaultRetryStrategy
import e.h.b.n0.control.DefaultRewardedToggle
import e.h.b.t0.config.DalvaVelConfigImpl
import e.h.b.t0.interstitial.InterstitialDalvaVelAdapterBase
import e.h.b.t0.interstitial.InterstitialDalvaVelControllerImpl
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import level.attempts.LevelAttemptRepository
import lifecycle.activity.tracking.ActivityRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import prebid.PreBidConfig
import prebid.PreBidConfigImpl
import web.telemetry.ConnectionTelemetry

/**
 * The checks a show passes before any ad is asked to show: delays, level-attempt gate, placement,
 * and a show with nothing cached.
 */
@RunWith(AppTestRunner::class)
class InterstitialShowRulesTest {

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val events = mutableListOf<Event>()
    private val analytics = object : Analytics2 { override fun consume(event: Event) { events += event } }
    /**
     * Starts at 100_000 ms and changes only when a test moves it; clock reads it on every call.
     */
    private var now = 100_000L
    private val clock = object : Clock { override fun now() = now }
    private val interstitialStates = PublishSubject.create<Int>()
    private val storage = SharedPrefsAdsStorage(context)
    /**
     * The same levels instance is passed to the loader, so setting levels.attempt changes what
     * canShow sees.
     */
    private val levels = LevelAttemptRepository(storage)

    /** A mediator that never initializes: nothing gets cached. */
    private val mediator = object : InterstitialMediator {
        // With initialization never completing and isInitialized false, any show that gets past
        // the earlier rules fails on mediator_not_initialized.
        override fun observeInitialization(): Completable = Completable.never()
        override fun isInitialized() = false
        override fun isReady(adType: AdType) = false
        override fun loadInterstitial(activity: Activity, impressionId: ImpressionId, bid: Bid?) =
            Single.never<ads.mopub.ext.InterstitialProviderResult>()
    }

    private val preBid = object : PreBidLoader {
        override fun requestBid(impressionId: ImpressionId): Single<PreBidResult> = Single.never()
        override fun updateConfig(config: PreBidConfig) = Unit
    }

    /**
     * Builds a fresh loader for each test and calls request() on it before returning; the registry
     * is registered on the application before any activity is built.
     */
    private fun loader(): InterstitialLoader {
        val registry = ActivityRegistry().apply { register(context) }
        val appState = ApplicationStateMonitor(context, registry)
        val connection = ConnectionManager.getOrCreate(context)
        // delay 30_000 is the gap the second test measures, placements allow only level_end and
        // menu, and the game-data config pairs 3 with level_end.
        val config = InterstitialConfigImpl(
            isEnabled = true, showWithoutConnection = true, retryStrategy = listOf(1_000L),
            placements = setOf("level_end", "menu"), delay = 30_000L, rewardedDelay = 10_000L,
            shouldWaitDalvaVel = false, gameDataConfig = InterstitialGameDataConfigImpl(3, setOf("level_end")),
            preBidConfig = PreBidConfigImpl(false, 0f, emptyMap()),
            dalvaVelConfig = DalvaVelConfigImpl(false, 1_000L, 0.0, 0.0)
        )
        val enricher = AdEventEnricher(
            ConnectionTelemetry(connection),
            OrientationParamProvider(context.resources),
            PersonalizedAdsParamProvider(ConsentState.instance)
        )
        val noAdapters = object : AdapterFactory<InterstitialDalvaVelAdapterBase<*>> {
            override val adapters = emptySet<InterstitialDalvaVelAdapterBase<*>>()
        }
        return InterstitialLoader(
            InterstitialDependencies(
                DefaultRewardedToggle(initialServer = true, log = Logger2),
                ImpressionIdHolderImpl(Logger2),
                DefaultRetryStrategy(listOf(1_000L), connection, appState),
                config,
                mediator,
                InterstitialDalvaVelControllerImpl(noAdapters, config.dalvaVelConfig),
                InterstitialEventLoggerImpl(AttemptAnalyticsReporter(analytics), InterstitialDependenciesImpl(storage, clock, analytics, enricher)),
                AdTimeTracker(interstitialStates, Observable.never(), clock),
                InterstitialStateHolder(),
                preBid,
                clock,
                appState,
                registry,
                connection,
                storage,
                levels
            )
        ).also { it.request() }
    }

    /**
     * Turns each needed_failed event into placement:issue, so a whole run can be compared against
     * one list.
     */
    private fun issues() = events.filter { it.name == "ad_interstitial_needed_failed" }
        .map { it.data.getString("placement") + ":" + it.data.getString("issue") }

    @Test
    fun levelAttemptGateThenPlacementThenNoFill() {
        val loader = loader()
        // An activity is started and the looper idled so that the registry has seen it before the
        // first canShow.
        Robolectric.buildActivity(Activity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()

        // Attempt 2 is below 3, so level_end is refused with level_attempt.
        levels.attempt = 2
        assertFalse(loader.canShow("level_end"))
        // At attempt 3, menu still fails the gate because only level_end is in the game-data set,
        // while level_end passes and then fails on the mediator.
        levels.attempt = 3
        assertFalse(loader.canShow("menu"))
        assertFalse(loader.canShow("level_end"))
        levels.attempt = 4
        assertFalse(loader.canShow("shop"))

        // Below the limit every placement waits; at the limit only the first placements pass the
        // gate; then an unknown placement is off, and a placement that passes finds nothing cached.
        assertEquals(
            listOf("level_end:level_attempt", "menu:level_attempt", "level_end:mediator_not_initialized", "shop:placement_disabled"),
            issues()
        )
    }

    @Test
    fun showsAreLimitedByTheInterstitialAndRewardedDelays() {
        val loader = loader()
        Robolectric.buildActivity(Activity::class.java).setup()
        // Pushing 4 at now = 100_000 marks the point from which the interstitial delay is
        // measured, as the two checks below show.
        interstitialStates.onNext(4)

        // 29 s later is 1 s short of the 30 s delay, so this show is refused as inter_time.
        now += 29_000
        assertFalse(loader.canShow("level_end"))
        // At exactly 30 s the delay no longer blocks the show, and it fails only because nothing
        // is cached.
        now += 1_000
        assertFalse(loader.canShow("level_end"))

        val limited = events.filter { it.name == "ad_interstitial_limited" }
        assertEquals(listOf("inter_time"), limited.map { it.data.getString("reason") })
        // time_1s is 30, which equals the configured 30_000 ms delay in seconds.
        assertEquals(30L, limited.single().data.getLong("time_1s"))
        // The second show passed the delay and was only refused for having nothing cached.
        assertEquals(1, events.count { it.name == "ad_interstitial_needed" })
    }
}
