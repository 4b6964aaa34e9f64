/*
 * Builds the analytics controller over stored ANR and crash timestamps and a fixed clock, then
 * checks sessionStart and sessionEnd as whole seconds since each of them. By the assertions,
 * sessionStart follows lastAnrTimestamp and sessionEnd follows lastCrashTimestamp, whatever their
 * names suggest.
 */
package ads.manager

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import ads.storage.SharedPrefsAdsStorage
import analytics.events.Analytics
import app.ads.impression.LoadedAdDataProviderProxy
import app.ads.wiring.AnalyticsControllerFactory
import app.consent.ConsentState
import app.network.ConnectionManager
import app.stability.StabilityManager
import app.util.Clock
import com.lorrafen.modules.AppTestRunner
import lifecycle.activity.ActivityTracker
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The ANR and crash intervals the game reads come from the stored ANR and crash times, each
 * through its own getter (they were once swapped).
 */
@RunWith(AppTestRunner::class)
class AdsStabilityIntervalsTest {

    @Test
    fun intervalsAnswerFromStoredTimestamps() {
        val application: Application = ApplicationProvider.getApplicationContext()
        val now = 10_000_000L
        val clock = object : Clock {
            override fun now() = now
        }
        val storage = SharedPrefsAdsStorage(application)
        // 120_000 ms before now gives 120 from sessionStart, and 45_000 ms gives 45 from
        // sessionEnd.
        storage.lastAnrTimestamp = now - 120_000
        storage.lastCrashTimestamp = now - 45_000

        val controller = AnalyticsControllerFactory.createAnalyticsController(
            application, clock, Analytics, ActivityTracker.queries, ActivityTracker.sessionManager,
            ActivityTracker.applicationStateSource, storage, ConnectionManager.create(application),
            ConsentState.instance, StabilityManager.getInstance(), mutableListOf(),
            LoadedAdDataProviderProxy()
        )

        assertEquals(120L, controller.sessionStart)
        assertEquals(45L, controller.sessionEnd)
        // A crash timestamp of 0 yields -1, and the change shows without rebuilding the
        // controller, so the getter reads storage on every call.
        storage.lastCrashTimestamp = 0
        assertEquals(-1L, controller.sessionEnd)
    }
}
