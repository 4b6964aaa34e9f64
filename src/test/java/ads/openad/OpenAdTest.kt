/*
 * Drives the open ad manager end to end. openAd builds it through the component factory over real
 * activity, application and network tracking. The tests then enable it, start activities with
 * Robolectric, and read both its state stream and the names of the analytics events it sends.
 * Retry delays run on RxJava's computation scheduler, which openAd swaps for a TestScheduler so
 * that delays pass only when the test advances them. resetSchedulers undoes the swap after each
 * test.
 */
package ads.openad

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import ads.openad.config.OpenAdConfigImpl
import analytics.event.Event
import analytics.events.Analytics2
import app.ads.params.AdEventEnricher
import app.ads.params.OrientationParamProvider
import app.ads.params.PersonalizedAdsParamProvider
import app.consent.ConsentState
import app.network.ConnectionManager
import app.openad.di.OpenAdComponentFactory
import app.util.Clock
import com.google.android.gms.ads.AdActivity
import com.lorrafen.lifecycle.state.ApplicationStateMonitor
import com.lorrafen.modules.AppTestRunner
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import lifecycle.activity.tracking.ActivityRegistry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import web.telemetry.ConnectionTelemetry
import java.util.concurrent.TimeUnit

@RunWith(AppTestRunner::class)
class OpenAdTest {

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val events = mutableListOf<String>()
    /**
     * Keeps only the event names, in order, so the tests can compare whole event sequences.
     */
    private val analytics = object : Analytics2 { override fun consume(event: Event) { events += event.name } }
    private val timers = TestScheduler()

    @After
    fun resetSchedulers() = RxJavaPlugins.reset()

    /**
     * Runs the tasks queued on the main looper; the manager's posted loads and callbacks complete
     * when this is called.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A connection manager of this test's app, online (the shared one may hold an earlier app). */
    private fun connectedNetwork(): ConnectionManager {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        // Both capabilities are added so the active network reads as having validated internet
        // access.
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        // The constructor is not public, so it is reached by reflection. This gives an instance
        // bound to the current application context.
        return ConnectionManager::class.java.getDeclaredConstructor(Context::class.java)
            .apply { isAccessible = true }
            .newInstance(context)
    }

    private fun openAd(adUnit: String): OpenAdManager {
        // This must come before the manager is built, so that every timer it schedules lands on
        // timers.
        RxJavaPlugins.setComputationSchedulerHandler { timers }
        // The registry is registered with the application, so that activities built later in the
        // tests are tracked.
        val registry = ActivityRegistry().apply { register(context) }
        val connection = connectedNetwork()
        val enricher = AdEventEnricher(
            ConnectionTelemetry(connection),
            OrientationParamProvider(context.resources),
            PersonalizedAdsParamProvider(ConsentState.instance)
        )
        // The clock always returns 0. The config's list holds one delay of 1 000 ms, which the
        // second test observes as the retry delay after a failed load.
        return OpenAdComponentFactory.createOpenAd(
            context = context,
            calendar = object : Clock { override fun now() = 0L },
            analytics = analytics,
            commonInfoProvider = enricher,
            activityTracker = registry,
            applicationTracker = ApplicationStateMonitor(context, registry),
            connectionManager = connection,
            initialConfig = OpenAdConfigImpl(true, adUnit, listOf(1_000L))
        )
    }

    @Test
    fun openAdIsCachedThenShownAndUnityGetsEachState() {
        val openAd = openAd("open-unit")
        val states = openAd.getState().test()
        val game = Robolectric.buildActivity(Activity::class.java).setup().get()

        assertFalse(openAd.canShow())
        openAd.enable()
        idle()
        assertTrue(openAd.isLoaded())

        assertTrue(openAd.canShow())
        // The ad activity's intent is taken from what game started after canShow returned true.
        // Building that activity shows the ad, after which nothing counts as loaded.
        val ad = Robolectric.buildActivity(AdActivity::class.java, shadowOf(game).nextStartedActivity).setup()
        assertFalse(openAd.isLoaded())
        // Destroying the ad activity closes the ad. idle then lets the next load run, which ends
        // in the second cached state.
        ad.pause().stop().destroy()
        idle()

        // idle, cached, shown, closed; the closed ad is dropped and the next one cached
        states.assertValues(0, 1, 2, 4, 0, 1)
        assertEquals(
            listOf(
                "ad_openads_needed", "ad_openads_needed_failed", "ad_openads_request", "ad_openads_cached",
                "ad_openads_needed", "ad_openads_impression", "ad_openads_closed", "ad_openads_request",
                "ad_openads_cached"
            ),
            events
        )
    }

    @Test
    fun failedLoadIsRetriedAfterTheRetryDelay() {
        // An empty ad unit makes the load fail, giving exactly one request event and one failed
        // event.
        val openAd = openAd("")
        Robolectric.buildActivity(Activity::class.java).setup()
        openAd.enable()
        idle()
        assertEquals(listOf("ad_openads_request", "ad_openads_failed"), events)

        // At 999 ms, one millisecond short of the 1 000 ms delay, nothing new is sent. The last
        // millisecond triggers a second request, which fails the same way.
        timers.advanceTimeBy(999, TimeUnit.MILLISECONDS)
        idle()
        assertEquals(2, events.size)
        timers.advanceTimeBy(1, TimeUnit.MILLISECONDS)
        idle()
        assertEquals(listOf("ad_openads_request", "ad_openads_failed", "ad_openads_request", "ad_openads_failed"), events)
        assertFalse(openAd.isLoaded())
    }
}
