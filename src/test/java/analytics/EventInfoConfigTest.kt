/*
 * Tests the event-info config manager from start to finish. It parses the bundled asset CSV first,
 * then downloads a CSV from a MockWebServer once a session starts, and the downloaded table
 * replaces the asset table completely. A 304 reply leaves the table as it was. The manager helper
 * blocks until the manager's complete subject fires, so every assertion sees a loaded table. The
 * server must be started and the event-info URL pointed at it before sessions.start. The last step
 * builds a fresh manager to show the downloaded CSV was stored and is read instead of the asset.
 */
package analytics

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import analytics.settings.AnalyticsHosts
import app.analytics.prefs.AnalyticsPrefs
import app.identification.AdIdSource
import app.network.ConnectionManager
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import e.h.c.eventinfo.EventInfoConfigManager
import io.reactivex.Single
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.lorrafen.modules.AppTestRunner
import java.util.concurrent.TimeUnit

@RunWith(AppTestRunner::class)
class EventInfoConfigTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val server = MockWebServer()
    /**
     * Fixed identifiers: easyAppId becomes the first path segment of the config request, as the
     * path assertion checks. uncachedAdInfo never emits.
     */
    private val ids = object : AdIdSource {
        override var euid: String = ""
        override val adjustId: Single<String> = Single.just("adjust-id")
        override val googleAdId: Single<String> = Single.just("gaid")
        override val firebaseInstanceId: Single<String> = Single.just("fid")
        override val uncachedAdInfo: Single<AdvertisingIdClient.Info> = Single.never()
        override val easyAppId = "easy-app"
    }

    /**
     * Builds a manager and idles the main looper until its complete subject emits, so callers
     * always get a manager whose config is loaded. waitFor throws after five seconds otherwise.
     */
    private fun manager(sessions: TestSessions) = EventInfoConfigManager(
        context, sessions, ids, AnalyticsPrefs(context), ConnectionManager.create(context)
    ).also { manager ->
        var done = false
        manager.getCompleteSubject().subscribe { done = true }
        waitFor("config loaded") { done }
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun assetCsvIsParsedThenTheRemoteCsvTakesOver() {
        connectWifi(context)
        val sessions = TestSessions()
        val aggregated = mutableListOf<Set<String>>()
        val assetConfig = manager(sessions)
        assetConfig.getAggregatedEventsSubject().subscribe { aggregated.add(it) }

        assertTrue(assetConfig.getEventInfo("gdpr_terms_impression")!!.gdprEvent)
        val banner = assetConfig.getEventInfo("ad_banner_loaded")!!
        assertEquals(setOf("firebase", "ets"), banner.services)
        assertTrue(banner.aggregate && banner.adEvent && !banner.gdprEvent)

        // Every column but adjust_token is a 0 or 1 flag. For level_done, adjust, facebook,
        // aggregate and immediate are 1 and firebase and ets are 0, which is where the expected
        // services {adjust, facebook} and immediate = true below come from.
        server.enqueue(
            MockResponse().setHeader("ETag", "v1").setBody(
                "event_name,gdpr,adjust_token,adjust,facebook,firebase,aggregate,ets,immediate,ad_event\n" +
                    "level_done,0,tok123,1,1,0,1,0,1,0\n"
            )
        )
        // Queued for the second session's conditional request, which must carry the ETag v1 from
        // the first reply.
        server.enqueue(MockResponse().setResponseCode(304))
        server.start()
        // The trailing slash is dropped from the base URL, and the request path is then expected
        // to start with a single slash followed by the app id.
        AnalyticsHosts.eventInfoUrl = server.url("/").toString().removeSuffix("/")
        sessions.start(1)

        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertTrue(request.path!!.startsWith("/easy-app/") && request.path!!.endsWith("/config.csv"))
        // The download is asynchronous, so poll. After it, the aggregated subject carries only the
        // events whose aggregate flag is set, which here is just level_done.
        waitFor("remote config applied") { assetConfig.hasEvent("level_done") }
        assertFalse(assetConfig.hasEvent("ad_banner_loaded"))
        val level = assetConfig.getEventInfo("level_done")!!
        assertEquals("tok123", level.adjustToken)
        assertEquals(setOf("adjust", "facebook"), level.services)
        assertTrue(level.immediate)
        assertEquals(setOf("level_done"), aggregated.last())

        // The next session asks with the stored ETag; "not modified" keeps the config.
        sessions.start(2)
        assertEquals("v1", server.takeRequest(5, TimeUnit.SECONDS)!!.getHeader("If-None-Match"))
        assertTrue(assetConfig.hasEvent("level_done"))

        // A later start reads the stored CSV instead of the asset.
        assertTrue(manager(TestSessions()).hasEvent("level_done"))
    }
}
