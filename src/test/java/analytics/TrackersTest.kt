/*
 * Drives the app-state and screenshot trackers with fake sessions and app states and collects what
 * they emit through an Analytics2 consumer. The first test subscribes the consumer to the global
 * Analytics stream and keeps only events bearing its decorator's tracker tag. The second test
 * hands the consumer straight to the screenshot logger. RxJava plugins are reset after every test.
 */
package analytics

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import androidx.test.core.app.ApplicationProvider
import analytics.event.Event
import analytics.events.Analytics
import analytics.events.Analytics2
import analytics.provider.ConsentInfoProvider
import app.appstate.AppStateTracker
import app.screenshot.ScreenshotEventLogger
import app.screenshot.ScreenshotTracker
import app.spenttime.SpentTimeEventLogger
import app.spenttime.SpentTimeSettings
import app.spenttime.SpentTimeTracker
import com.lorrafen.lifecycle.state.ApplicationStateSource
import com.lorrafen.modules.AppTestRunner
import io.reactivex.Observable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import io.reactivex.subjects.BehaviorSubject
import lifecycle.activity.tracking.ActivityRegistry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

@RunWith(AppTestRunner::class)
class TrackersTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val sent = CopyOnWriteArrayList<Event>()
    private val consumer = object : Analytics2 {
        override fun consume(event: Event) {
            sent.add(event)
        }
    }

    @After
    fun tearDown() = RxJavaPlugins.reset()

    @Test
    fun sessionStatesBecomeStartOpenAndCloseEvents() {
        Analytics.subscribe(consumer)
        val lat = object : ConsentInfoProvider {
            override fun decorate(eventBuilder: Event.SimpleEventBuilder) {
                eventBuilder.putString("lat", "0")
                eventBuilder.putString("tracker", "test") // the app's own tracker may report too, once its ads started
            }
        }
        val sessions = TestSessions()
        // The same stub fills both provider parameters of the constructor.
        AppStateTracker(lat, sessions, lat, ActivityRegistry()) // no activity on top: the app went to background
        // Filtering on the tag keeps events from other sources on the global Analytics stream out
        // of the counts.
        val own = { sent.filter { it.data.getString("tracker") == "test" } }

        // Session 1 goes 101 then 102, and session 2 then starts at 101. Expected result: two
        // start events typed launch then altTab, and one closed event with reason BACKGROUND.
        sessions.start(1).states.onNext(102)
        sessions.start(2)
        waitFor("app state events") { own().count { it.name == "ad_start_session" } == 2 && own().any { it.name == "ad_app_closed" } }
        val start = own().filter { it.name == "ad_start_session" }
        assertEquals(listOf("launch", "altTab"), start.map { it.data.getString("type") })
        assertEquals("0", start[0].data.getString("lat"))
        val closed = own().single { it.name == "ad_app_closed" }
        assertEquals("BACKGROUND", closed.data.getString("reason"))
    }

    @Test
    fun screenshotsAreReportedWhileTheAppIsInForeground() {
        // For this stub only 101 counts as foreground, as isInForeground shows.
        val states = BehaviorSubject.createDefault(101)
        val appState = object : ApplicationStateSource {
            override fun isInForeground() = states.value == 101
            override fun asObservable(startWithLastKnownState: Boolean): Observable<Int> = states
        }
        ScreenshotTracker(appState, context.contentResolver, ScreenshotEventLogger(consumer))
        val shot = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")

        // Two notifications for image 7, one with a query parameter, must together yield just one
        // event.
        context.contentResolver.notifyChange(shot.buildUpon().appendQueryParameter("x", "1").build(), null)
        context.contentResolver.notifyChange(shot, null)
        waitFor("screenshot event") { sent.isNotEmpty() }
        // Leaving foreground: the change for image 8 must yield nothing. The fixed sleep gives any
        // stray event time to arrive before the final check.
        states.onNext(100)
        context.contentResolver.notifyChange(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "8"), null)
        Thread.sleep(200)
        assertEquals(listOf("ad_screenshot_taken"), sent.map { it.name })
    }
}
