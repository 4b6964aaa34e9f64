/*
 * Sends events before any consumer exists, then subscribes one and checks that the events are
 * replayed to it. The replayed events must carry the fields Analytics adds: a logged extra, a
 * sequence number and the session id. A thread-safe list is used because delivery is asynchronous
 * while waitFor polls the list.
 */
package analytics

import analytics.event.CustomEvent.CustomEventBuilder
import analytics.event.Event
import analytics.event.RevenueEvent
import analytics.event.RevenueEvent.RevenueEventBuilder
import analytics.events.Analytics
import analytics.events.Analytics2
import com.lorrafen.modules.AppTestRunner
import lifecycle.activity.ActivityTracker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(AppTestRunner::class)
class AnalyticsEventsTest {

    @Test
    fun sentEventsCarryExtrasSequenceAndSessionAndAreReplayedToLateConsumers() {
        // The next event carries the extra set here. After logInfo is called with the same key,
        // the following event no longer carries it.
        Analytics.logData("segment", "gold")
        Event.SimpleEventBuilder("first").putInt("n", 1).build().send()
        Analytics.logInfo("segment")
        CustomEventBuilder("second").withAdjustToken("abc123").withServices("adjust", "ets").build().send()
        RevenueEventBuilder("paid").withRevenue(1.5, "EUR").build().send()

        val got = CopyOnWriteArrayList<Event>()
        Analytics.subscribe(object : Analytics2 {
            override fun consume(event: Event) {
                got.add(event)
            }
        })
        // Waits for paid, the last event sent.
        waitFor("replayed events") { got.any { it.name == "paid" } }

        val (first, second, paid) = listOf("first", "second", "paid").map { name -> got.single { it.name == name } }
        assertEquals("gold", first.data.getString("segment"))
        assertEquals(1, first.data.getInt("n"))
        assertFalse(second.data.containsKey("segment"))
        // Consecutive sends get consecutive seq_num values.
        assertEquals(first.data.getInt("seq_num") + 1, second.data.getInt("seq_num"))
        assertEquals(ActivityTracker.sessionManager.session.id, second.data.getInt("session"))
        assertTrue((second as analytics.event.CustomEvent).containsService("adjust") && second.hasAdjustToken())
        assertEquals(1.5, (paid as RevenueEvent).revenue, 0.0)
        assertEquals("EUR", paid.currency)
    }
}
