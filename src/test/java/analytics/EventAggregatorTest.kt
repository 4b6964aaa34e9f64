/*
 * Feeds events to an EventAggregator whose counted names come from a subject. It checks that a
 * session start flushes the counts to the consumer as one ad_count event. Flushing resets the
 * counts, so a later flush reports zeros.
 */
package analytics

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import analytics.aggregator.EventAggregator
import analytics.event.Event
import analytics.events.Analytics2
import app.analytics.prefs.AnalyticsPrefs
import app.network.ConnectionManager
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class EventAggregatorTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val sent = CopyOnWriteArrayList<Event>()
    private val consumer = object : Analytics2 {
        override fun consume(event: Event) {
            sent.add(event)
        }
    }

    @Test
    fun countsPerSessionAreSentAsAdCountAndThenReset() {
        connectWifi(context)
        val sessions = TestSessions()
        val aggregated = PublishSubject.create<Set<String>>()
        val aggregator = EventAggregator(
            ConnectionManager.create(context), sessions, AnalyticsPrefs(context), consumer, aggregated
        )
        // Only names in this set are counted, and the set is pushed before any event is counted.
        aggregated.onNext(setOf("ad_banner_loaded", "ad_rewarded_cached"))
        repeat(3) { aggregator.countEvent(Event.SimpleEventBuilder("ad_banner_loaded").build()) }
        // Three ad_banner_loaded events and one ad_rewarded_cached event give banner_loaded 3 and
        // rewarded_loaded 1. The cached event is reported under the loaded key.
        aggregator.countEvent(Event.SimpleEventBuilder("ad_rewarded_cached").build())

        val session = sessions.start(1)
        waitFor("ad_count") { sent.size == 1 }
        val first = sent[0]
        assertEquals("ad_count", first.name)
        assertEquals(3, first.data.getInt("banner_loaded"))
        assertEquals(1, first.data.getInt("rewarded_loaded"))
        // The connection reads wifi because connectWifi ran before the ConnectionManager was
        // created.
        assertEquals("wifi", first.data.getString("connection"))

        // The counts were consumed by the flush: the next flush (session may stop) reports zeros.
        session.states.onNext(102)
        waitFor("second ad_count") { sent.size == 2 }
        assertEquals(0, sent[1].data.getInt("banner_loaded"))
        // Stops the aggregator from watching sessions at the end of the test.
        aggregator.stopLifecycleMonitoring()
    }
}
