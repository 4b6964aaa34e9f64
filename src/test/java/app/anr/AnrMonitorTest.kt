/*
 * Runs `AnrMonitor` through simulated app launches. A `BehaviorSubject` stands for app state: 101
 * means foreground and 100 background, as `isInForeground` shows. A `TestScheduler` replaces the
 * computation scheduler, so ANR timing only moves with `advanceTimeBy`, while Robolectric's main
 * looper is idled by hand to count as drawn frames. Every `startRun` shares the same storage,
 * clock and events list, so a second monitor acts as the next launch and reads what the first one
 * saved. `setUp` must install the scheduler handlers before any monitor is built.
 */
package app.anr

import ads.manager.AdType
import analytics.event.Event
import analytics.events.Analytics2
import analytics.provider.ConsentInfoProvider
import app.ads.impression.AdController
import app.ads.impression.ImpressionData
import app.ads.impression.LoadedAdDataProvider
import app.ads.impression.StringImpressionId
import app.anr.memory.CrashMemoryData
import app.stability.StabilityProvider
import app.stability.memory.DiskInfo
import app.stability.memory.RamInfo
import app.util.Clock
import com.lorrafen.ads.AdNetwork
import com.lorrafen.lifecycle.state.ApplicationStateSource
import io.reactivex.Observable
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import io.reactivex.subjects.BehaviorSubject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import safety.info.SafetyInfo
import safety.state.SafetyStateStorage
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AnrMonitorTest {

    private val scheduler = TestScheduler()
    /**
     * Fake clock in milliseconds; the tests add to it to simulate elapsed time.
     */
    private var now = 1_000_000L
    private val clock = object : Clock { override fun now() = now }
    /**
     * A `BehaviorSubject` replays its latest value, so each new monitor sees the current state on
     * subscribe.
     */
    private val appState = BehaviorSubject.createDefault(100)
    private val events = mutableListOf<Event>()
    private val analytics = object : Analytics2 { override fun consume(event: Event) { events += event } }
    private val noInfo = object : ConsentInfoProvider { override fun decorate(eventBuilder: Event.SimpleEventBuilder) {} }
    private val stability = object : StabilityProvider {
        // The asserts expect `ram_available` 2000 and `disk_available` 8000, the first `RamInfo`
        // and `DiskInfo` figures divided by one million.
        override val ramInfo = RamInfo(2_000_000_000, 4_000_000_000, 100_000_000, false)
        override val diskInfo = DiskInfo(8_000_000_000, 32_000_000_000)
    }
    /**
     * The ad reported as showing by both the ad controller and the loaded-ad provider; its id
     * "imp-1" is what the events carry.
     */
    private val showingAd = object : ImpressionData {
        override val timestamp = 0L
        override val loadTime = 0L
        override val network = AdNetwork.values().first()
        override val adType = AdType.INTERSTITIAL
        override val creativeId: String? = "creative"
        override val id = StringImpressionId("imp-1")
        override val revenue = 0.0
        override fun decorate(eventBuilder: Event.SimpleEventBuilder) {}
    }
    /** What the ads storage keeps between runs. */
    private val storage = object : SafetyStateStorage {
        // Set through `setSessionInterrupted`; it is the only state that tells the next run the
        // previous one was interrupted.
        var interrupted = false
        override var safetyInfo: SafetyInfo? = null
        override fun saveSafetyInfo(safetyInfo: SafetyInfo) { this.safetyInfo = safetyInfo }
        override var lastCrashTimestamp = 0L
        override var crashMemoryData: CrashMemoryData? = null
        override fun saveCrashMemoryData(crashMemoryData: CrashMemoryData) { this.crashMemoryData = crashMemoryData }
        // Read-and-clear: a second call returns false until the flag is set again.
        override fun consumeSessionInterrupted() = interrupted.also { interrupted = false }
        override var lastAnrTimestamp = 0L
        override fun setSessionInterrupted(value: Boolean) { interrupted = value }
    }
    /**
     * Captured at construction, before `setUp` replaces it, so `tearDown` can restore the real
     * handler.
     */
    private val previousHandler = Thread.getDefaultUncaughtExceptionHandler()

    @Before
    fun setUp() {
        // I/O and main-thread work runs on the trampoline scheduler, which runs it synchronously
        // on the calling thread. Only computation delays need the `TestScheduler`.
        RxJavaPlugins.setComputationSchedulerHandler { scheduler }
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        // A no-op default handler, so the crash raised in the first test cannot reach the test
        // runner's handler.
        Thread.setDefaultUncaughtExceptionHandler { _, _ -> }
    }

    @After
    fun tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(previousHandler)
        // Resets the Rx hooks so later tests get the real schedulers again.
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    /**
     * Each call stands for a fresh launch: a new monitor over the same shared fakes and storage.
     */
    private fun startRun() = AnrMonitor(
        object : ApplicationStateSource {
            override fun isInForeground() = appState.value == 101
            override fun asObservable(startWithLastKnownState: Boolean): Observable<Int> = appState
        },
        listOf(object : AdController { override val lastImpression: ImpressionData? = showingAd }),
        object : LoadedAdDataProvider { override val loadedAdChangeObservable = Observable.just<ImpressionData>(showingAd) },
        storage,
        AdErrorLoggerImpl(noInfo, noInfo, analytics, stability),
        clock,
        stability
    )

    @Test
    fun anAnrThenACrashOnTheNextRunAreReportedAndTheirIntervalsAnswer() {
        val monitor = startRun()
        // -1 means no ANR has been recorded yet.
        assertEquals(-1L, monitor.secondsSinceLastAnr)
        appState.onNext(101)                                    // foreground: ANR detection runs
        scheduler.advanceTimeBy(1, TimeUnit.SECONDS)
        // Running the queued main-looper tasks counts as one drawn frame after the first second.
        shadowOf(Looper.getMainLooper()).idle()                 // one frame drawn
        // Six seconds without idling the looper means no frame is drawn, so exactly one `ad_anr`
        // event is logged.
        scheduler.advanceTimeBy(6, TimeUnit.SECONDS)            // then the main thread draws none
        assertEquals(listOf("ad_anr"), events.map { it.name })
        assertEquals("imp-1", events[0].data.getString("impression_id"))
        assertEquals(2000L, events[0].data.getLong("ram_available"))

        // The clock moves 30,000 ms, so the last ANR is 30 seconds old.
        now += 30_000
        assertEquals(30L, monitor.secondsSinceLastAnr)

        // the app dies while in the foreground
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), RuntimeException())
        // Cleared so that only events from the next launch are checked.
        events.clear()

        // The new monitor finds the interrupted flag and the crash data in storage and reports
        // `ad_crash` with the impression that was showing.
        val nextRun = startRun()                                // next launch
        assertEquals(listOf("ad_crash"), events.map { it.name })
        assertEquals(8000L, events[0].data.getLong("disk_available"))
        assertEquals("imp-1", events[0].data.getString("impression_id"))
        now += 90_000
        assertEquals(90L, nextRun.secondsSinceLastCrash)
        // The crash happened 30 s after the ANR; adding 90 s more gives 90 s since the crash and
        // 30 + 90 = 120 s since the ANR.
        assertEquals(120L, nextRun.secondsSinceLastAnr)
    }

    @Test
    fun aRunThatEndedInTheBackgroundIsNoCrash() {
        startRun()
        appState.onNext(101)
        // Back in the background before the next launch, so no crash is reported. The scheduler
        // never advanced, so no ANR is reported either.
        appState.onNext(100)
        startRun()
        assertEquals(emptyList<String>(), events.map { it.name })
    }
}
