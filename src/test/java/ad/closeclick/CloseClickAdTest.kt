/*
 * Robolectric tests for the safety monitors that wrap an ad layout. CloseClickAd logs corner taps
 * that close nothing and shows a force-close button. ClickThroughAd logs a middle tap that opens
 * nothing, and TelroTecMonitor reports a one-colour frame as a broken render. Activity states are
 * pushed through a PublishSubject, and advance keeps the system clock and the Rx scheduler in
 * step. Each monitor acts only after the ad has been shown for 1000 ms.
 */
package ad.closeclick

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.explorestack.iab.vast.view.CircleCountdownView
import com.lorrafen.ads.safety.adtracker.AdWrapFrameLayout
import io.reactivex.Observable
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import io.reactivex.subjects.PublishSubject
import analytics.TestActivities
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import ad.clickthrough.ClickThroughAd
import ad.clickthrough.ClickThroughIgnoredLoggerImpl
import ads.manager.AdType
import analytics.event.Event
import analytics.events.Analytics2
import analytics.provider.ConsentInfoProvider
import android.graphics.Bitmap
import android.graphics.Color
import app.ads.impression.StringImpressionId
import app.telrotec.ScreenshotCreator
import app.telrotec.TelroTecAnalytics
import app.telrotec.TelroTecBitmapSaver
import app.telrotec.TelroTecDetector
import app.telrotec.TelroTecMonitor
import com.lorrafen.ads.AdNetwork
import io.reactivex.Maybe
import safety.info.SafetyInfoImpl
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class CloseClickAdTest {

    private val scheduler = TestScheduler()
    /**
     * Pairs of a state code and the activity, fed to the monitors through TestActivities.
     */
    private val states = PublishSubject.create<Pair<Int, Activity>>()
    private val queries = TestActivities(states)
    /**
     * Counts the calls made to the logger that trackCloseClicks passes in.
     */
    private var ignoredCloseClicks = 0
    private lateinit var activity: Activity
    private lateinit var layout: AdWrapFrameLayout

    @Before
    fun setUp() {
        // Rx timers run on the test scheduler, and main-thread work runs immediately on the
        // calling thread.
        RxJavaPlugins.setComputationSchedulerHandler { scheduler }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        layout = AdWrapFrameLayout(activity)
        // The layout must be attached and sized, because taps are placed relative to its width and
        // height.
        activity.setContentView(layout)
        shadowOf(activity.mainLooper).idle()  // laid out to the window's size
    }

    /**
     * 1000 ms is the show time that has to run before corner taps count.
     */
    private fun trackCloseClicks() = CloseClickAd(activity, layout, queries, 1000L, object : CloseClickIgnoredLogger {
        override fun log() {
            ignoredCloseClicks++
        }
    })

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    private fun advance(millis: Long) {
        // Uptime-based code reads SystemClock while Rx timers run on the TestScheduler; moving
        // only one of them would put the two out of step.
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis))
        scheduler.advanceTimeBy(millis, TimeUnit.MILLISECONDS)
    }

    private fun tap(x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        // A DOWN and an UP at the same point 50 ms apart make a single tap; idling the looper then
        // runs any work the tap posts.
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(activity.mainLooper).idle()
    }

    @Test
    fun anIgnoredCornerTapIsLoggedAndTheForceCloseButtonClosesTheAd() {
        trackCloseClicks()
        states.onNext(102 to activity)
        advance(1000)                       // the ad has shown long enough
        tap(layout.width - 10f, 10f)        // top-right corner
        advance(2000)                       // no screen change followed

        // The corner tap closed nothing within 2000 ms, so it is logged once.
        assertEquals(1, ignoredCloseClicks)
        // single fails unless exactly one CircleCountdownView child was added.
        val closeButton = (0 until layout.childCount).map(layout::getChildAt)
            .single { it is CircleCountdownView }
        closeButton.performClick()
        // Clicking the button finishes the activity.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun tapsCountOnlyInTheCornersAndOnlyAfterTheShowTimeRanWhileResumed() {
        trackCloseClicks()
        states.onNext(102 to activity)
        advance(600)
        states.onNext(200 to activity)      // paused: the show timer stops with 400 ms left
        advance(5000)
        tap(layout.width - 10f, 10f)
        advance(2000)
        // Only 600 of the 1000 ms ran before the pause, and the paused 5000 ms do not count, so
        // this corner tap is ignored.
        assertEquals(0, ignoredCloseClicks)

        states.onNext(102 to activity)
        // 400 more ms completes the 1000 ms show time.
        advance(400)
        tap(layout.width / 2f, layout.height / 2f) // the middle of the ad is no close tap
        advance(2000)
        assertEquals(0, ignoredCloseClicks)

        tap(10f, layout.height - 10f)       // bottom-left corner
        advance(2000)
        assertEquals(1, ignoredCloseClicks)
        // The view last added to the layout is visible after the counted tap.
        assertEquals(View.VISIBLE, layout.getChildAt(layout.childCount - 1).visibility)
    }

    private val events = mutableListOf<Event>()
    private val analytics = object : Analytics2 { override fun consume(event: Event) { events += event } }
    /**
     * Adds no consent fields to events.
     */
    private val noInfo = object : ConsentInfoProvider { override fun decorate(eventBuilder: Event.SimpleEventBuilder) {} }
    /**
     * Impression imp-7 and creative c-1 let the tests check which fields reach the events.
     */
    private val safetyInfo = SafetyInfoImpl(StringImpressionId("imp-7"), AdType.REWARDED, "c-1", AdNetwork.values().first())

    @Test
    fun anIgnoredClickThroughIsLogged() {
        // Uses the same 1000 ms show time and logs through the event-based logger.
        ClickThroughAd(activity, layout, queries, 1000L, ClickThroughIgnoredLoggerImpl(analytics, noInfo, safetyInfo))
        states.onNext(102 to activity)
        advance(1000)
        tap(10f, 10f)                       // the close corner is no click-through
        advance(2000)
        assertEquals(0, events.size)
        tap(layout.width / 2f, layout.height / 2f)
        advance(2000)                       // the ad opened nothing

        // Only the middle tap is logged, carrying the impression id from safetyInfo.
        assertEquals(listOf("ad_click_through_ignored"), events.map { it.name })
        assertEquals("imp-7", events[0].data.getString("impression_id"))
    }

    @Test
    fun aOneColourAdFrameIsReportedAsBrokenRender() {
        val saver = TelroTecBitmapSaver(activity)
        // A 20x20 bitmap filled with one colour; the screenshot stub always returns it.
        val blank = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLACK) }
        TelroTecMonitor(
            activity, layout, queries, 1000L,
            object : ScreenshotCreator {
                override fun captureScreenshot(activity: Activity, view: View) = Maybe.just(blank)
            },
            TelroTecDetector(saver), TelroTecAnalytics(analytics, noInfo, safetyInfo), saver
        )
        states.onNext(102 to activity)
        advance(1000)
        // Runs the tasks due at the current virtual time without moving the clock any further.
        scheduler.triggerActions()

        assertEquals(listOf("ad_broken_render"), events.map { it.name })
        // The creative id comes from safetyInfo.
        assertEquals("c-1", events[0].data.getString("creativeId"))
    }
}
