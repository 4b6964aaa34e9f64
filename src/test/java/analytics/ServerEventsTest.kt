/*
 * Checks that enabled server events are fetched from the API host once a session becomes active.
 * The request must carry the bundle-id and advertising-id headers. Each fetched entry is turned
 * into a CustomEvent passed to the Analytics2 consumer. The mock body has two entries, yet exactly
 * one sent event is expected: promo_seen, with its parameter map and service name.
 */
package analytics

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import analytics.event.CustomEvent
import analytics.event.Event
import analytics.events.Analytics2
import analytics.settings.AnalyticsHosts
import app.consent.ConsentApi
import app.consent.ConsentData
import app.identification.AdIdRepository
import app.network.ConnectionManager
import app.serverevents.ServerEventsManager
import app.serverevents.config.ServerEventsConfig
import com.lorrafen.modules.AppTestRunner
import consent.events.CompositeConsentProvider
import io.reactivex.Observable
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

@RunWith(AppTestRunner::class)
class ServerEventsTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val server = MockWebServer()
    private val sent = CopyOnWriteArrayList<Event>()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun anActiveSessionLoadsTheServerEventListAndSendsEachEntry() {
        server.enqueue(
            MockResponse().setBody(
                """{"events":[{"e":"promo_seen","p":{"slot":"2"},"n":"firebase"},{"e":"no_network"}]}"""
            )
        )
        server.start()
        AnalyticsHosts.apiUrl = server.url("/").toString().removeSuffix("/")
        connectWifi(context)
        // Consent stub: applies is true at once while observeConsent never emits.
        // consentRepository throws if read, so the test fails if the manager reaches for it.
        val consent = object : ConsentApi {
            override fun observeConsent(): Observable<ConsentData> = Observable.never()
            override fun observeApplies(): Observable<Boolean> = Observable.just(true)
            override val consentRepository: CompositeConsentProvider get() = throw UnsupportedOperationException()
        }
        val sessions = TestSessions()
        val manager = ServerEventsManager(
            context, ConnectionManager.create(context), consent, sessions, AdIdRepository.getInstance(),
            object : Analytics2 {
                override fun consume(event: Event) {
                    sent.add(event)
                }
            }
        )
        // The config is enabled before the session starts, and the request is awaited only after
        // the session is active.
        manager.setConfig(ServerEventsConfig(isEnabled = true))
        sessions.start(1)

        waitFor("server event sent") { sent.isNotEmpty() }
        val request = server.takeRequest(1, TimeUnit.SECONDS)!!
        // The first load asks for revision 1.
        assertEquals("/events?revision=1", request.path)
        assertEquals(context.packageName, request.getHeader("X-Easy-bundle-id"))
        assertTrue(request.getHeader("X-Easy-advertising-id")!!.isNotEmpty())
        // single() fails if the second entry, which has no parameters or service, was also sent.
        val event = sent.single() as CustomEvent
        assertEquals("promo_seen", event.name)
        assertEquals("2", event.data.getString("slot"))
        assertTrue(event.containsService("firebase"))
    }
}
