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
import lifecycle.activity.tracking.ActivityQueries
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CloseClickAdTest {

    private val scheduler = TestScheduler()
    private val states = PublishSubject.create<Pair<Int, Activity>>()
    private val queries = object : ActivityQueries {
        override fun asObservable(): Observable<Pair<Int, Activity>> = states
        override fun observeActivitiesIn(vararg states: Int): Observable<Activity> = Observable.never()
        override val topActivity: Activity? = null
        override val resumedActivity: Activity? = null
        override fun getActivityInState(vararg state: Int): Activity? = null
        override val activityCount = 1
        override val startedCount = 1
        override val resumedCount = 1
        override val isChangingConfigurations = false
    }
    private var ignoredCloseClicks = 0
    private lateinit var activity: Activity
    private lateinit var layout: AdWrapFrameLayout

    @Before
    fun setUp() {
        RxJavaPlugins.setComputationSchedulerHandler { scheduler }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        layout = AdWrapFrameLayout(activity)
        activity.setContentView(layout)
        shadowOf(activity.mainLooper).idle()  // laid out to the window's size
        CloseClickAd(activity, layout, queries, 1000L, object : CloseClickIgnoredLogger {
            override fun log() {
                ignoredCloseClicks++
            }
        })
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    private fun advance(millis: Long) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis))
        scheduler.advanceTimeBy(millis, TimeUnit.MILLISECONDS)
    }

    private fun tap(x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(activity.mainLooper).idle()
    }

    @Test
    fun anIgnoredCornerTapIsLoggedAndTheForceCloseButtonClosesTheAd() {
        states.onNext(102 to activity)
        advance(1000)                       // the ad has shown long enough
        tap(layout.width - 10f, 10f)        // top-right corner
        advance(2000)                       // no screen change followed

        assertEquals(1, ignoredCloseClicks)
        val closeButton = (0 until layout.childCount).map(layout::getChildAt)
            .single { it is CircleCountdownView }
        closeButton.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun tapsCountOnlyInTheCornersAndOnlyAfterTheShowTimeRanWhileResumed() {
        states.onNext(102 to activity)
        advance(600)
        states.onNext(200 to activity)      // paused: the show timer stops with 400 ms left
        advance(5000)
        tap(layout.width - 10f, 10f)
        advance(2000)
        assertEquals(0, ignoredCloseClicks)

        states.onNext(102 to activity)
        advance(400)
        tap(layout.width / 2f, layout.height / 2f) // the middle of the ad is no close tap
        advance(2000)
        assertEquals(0, ignoredCloseClicks)

        tap(10f, layout.height - 10f)       // bottom-left corner
        advance(2000)
        assertEquals(1, ignoredCloseClicks)
        assertEquals(View.VISIBLE, layout.getChildAt(layout.childCount - 1).visibility)
    }
}
