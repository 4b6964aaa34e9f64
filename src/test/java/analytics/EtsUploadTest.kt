/*
 * Builds the ETS upload path by hand over an in-memory Room database and a local web server. It
 * saves three events and sends them in batches of two. The events host is pointed at the server
 * and restored in tearDown. RxJava's computation scheduler is replaced by a TestScheduler, so the
 * availability back-off passes only when the test advances it.
 */
package analytics

import android.content.Context
import android.os.Bundle
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import analytics.settings.AnalyticsHosts
import app.analytics.connection.DefaultEventSender
import app.analytics.connection.ServerAvailabilityConnection
import app.analytics.enrichment.ContextStorage
import app.event.batch.BatchCounter
import app.event.batch.BatchingEventDao
import app.event.convert.DefaultEventConverter
import app.network.ConnectionManager
import com.google.gson.GsonBuilder
import com.lorrafen.analytics.ets.db.EtsDatabase
import com.lorrafen.analytics.ets.utils.BundleSerializer
import com.lorrafen.modules.AppTestRunner
import ets.config.EtsConfig
import ets.config.EtsConfigImpl
import ets.config.EtsConfigManager
import ets.events.EtsEvent
import ets.events.EtsEventRepository
import ets.module.EtsTrackerModule
import io.reactivex.Observable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.util.concurrent.TimeUnit

/**
 * ETS events stored in the Room database, POSTed in batches to the events host through the
 * sender and the availability-watching connection, as AnalyticsInitializer joins them.
 */
@RunWith(AppTestRunner::class)
class EtsUploadTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val server = MockWebServer()
    /**
     * Saved when the test is constructed, so tearDown can restore the shared host for later tests.
     */
    private val eventsUrl = AnalyticsHosts.eventsUrl

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        AnalyticsHosts.eventsUrl = eventsUrl
        server.shutdown()
    }

    @Test
    fun storedEventsAreSentInBatchesAndKeptWhileTheServerFails() {
        val timers = TestScheduler()
        // Set before ServerAvailabilityConnection is built, so that its timers use timers.
        RxJavaPlugins.setComputationSchedulerHandler { timers }
        // The server URL ends with a slash, which is trimmed here; requests are then expected at
        // /pack.
        AnalyticsHosts.eventsUrl = server.url("").toString().trimEnd('/')
        connectWifi(context)
        val config = EtsConfigImpl(true, 20, 30, 25)
        val configs = object : EtsConfigManager {
            override val config: EtsConfig = config
            override fun asConfigObservable(): Observable<EtsConfig> = Observable.just(config)
            override val isEnabledObservable: Observable<Boolean> = Observable.just(true)
        }
        val device = object : ContextStorage {
            override val adid = "adid-1"
            override val appVersion = "1.0"
            override val appVersionRaw = "1"
            override val locale = "en"
            override val timezone = "UTC"
            override val osName = "android"
            override val osVersion = "15"
        }
        // Queries are allowed on the main thread, which is where the test calls save and send.
        val db = Room.inMemoryDatabaseBuilder(context, EtsDatabase::class.java).allowMainThreadQueries().build()
        val dao = db.eventDao()
        val connection = ServerAvailabilityConnection(context, "app-1", ConnectionManager.create(context), configs, EtsTrackerModule.module)
        val gson = GsonBuilder().registerTypeAdapter(Bundle::class.java, BundleSerializer()).create()
        // Separate batch counters for ad and non-ad events share one DAO.
        val repository = EtsEventRepository(
            BatchingEventDao(dao, BatchCounter(dao, isAd = true), BatchCounter(dao, isAd = false)),
            DefaultEventConverter(gson), DefaultEventSender("app-1", device, connection), EtsTrackerModule.module
        )
        // Saves three events, ev0 to ev2, with times 1 000 to 1 002 ms.
        repeat(3) { repository.save(EtsEvent("ev$it", Bundle().apply { putInt("n", it) }, 1_000L + it, false, false)) }

        server.enqueue(MockResponse())
        // With 2 as the first argument, only ev0 and ev1 go into the first batch, and ev2 stays
        // stored.
        assertEquals(0, repository.send(2, false))
        val batch = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("/pack", batch.path)
        assertEquals("adid-1", batch.getHeader("x-easy-adid"))
        val body = batch.body.readUtf8()
        assertTrue(body, body.contains("ev0") && body.contains("ev1") && !body.contains("ev2"))

        // a server error keeps the event and marks the server down for the 30 s back-off
        server.enqueue(MockResponse().setResponseCode(500))
        // The first of these sends reaches the server and gets a 500. The second makes no request,
        // because requestCount stays at 2 and the connection now reads as unavailable.
        assertEquals(4, repository.send(2, false))
        assertEquals(4, repository.send(2, false))
        assertEquals(2, server.requestCount)
        assertFalse(connection.isAvailable())
        // Moves the TestScheduler past the back-off, so the connection may send again.
        timers.advanceTimeBy(30, TimeUnit.SECONDS)

        server.enqueue(MockResponse())
        assertEquals(5, repository.send(2, false))
        // The first takeRequest drains the failed request recorded earlier. The request taken
        // inside let is therefore the retry, and its body holds the kept ev2.
        assertTrue(server.takeRequest().let { server.takeRequest(5, TimeUnit.SECONDS)!! }.body.readUtf8().contains("ev2"))
        assertEquals(5, repository.send(2, false))
        // Closing the in-memory database discards everything stored in it.
        db.close()
    }
}
