/*
 * Sends three events through the globally subscribed analytics, then reads what Firebase and
 * Adjust recorded to check each routing rule. Delivery is asynchronous, so the test first waits
 * for the events that must arrive and only then asserts the ones that must not.
 */
package analytics

import android.content.Context
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import analytics.event.CustomEvent.CustomEventBuilder
import analytics.event.Event
import com.adjust.sdk.Adjust
import com.google.firebase.analytics.FirebaseAnalytics
import com.lorrafen.modules.AppTestRunner
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The AnalyticsModule that AppInitializer subscribes routes each event by its event-info entry
 * (asset `sdk/analytics_events.csv`), else by the info the event carries. GDPR events only, so
 * that no consent is needed.
 */
@RunWith(AppTestRunner::class)
class AnalyticsRoutingTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun eachEventGoesToTheTrackersItsEntryNames() {
        val firebase = FirebaseAnalytics.getInstance(context)
        // Only events carrying probe "routing" count, so events sent by other code do not match.
        fun firebaseGot(name: String) = firebase.getLoggedEvents().any { it.first == name && it.second.getString("probe") == "routing" }
        // Adjust entries are matched by the "event:<token>:" prefix, which keeps the two tokens
        // apart.
        fun adjustGot(token: String) = Adjust.getDefaultInstance().getTracked().any { it.startsWith("event:$token:") }

        // no entry and no info of its own: dropped
        Event.SimpleEventBuilder("routing_unknown").putString("probe", "routing").build().send()
        // the entry (firebase, ets) wins over the services the event carries
        CustomEventBuilder("gdpr_ads_partners_action").withServices("adjust").withAdjustToken("entrytok")
            .putString("probe", "routing").build().send()
        // not in the table: its own info routes it
        CustomEventBuilder("routing_own", Bundle(), mutableSetOf("adjust"), "owntok", true)
            .putString("probe", "routing").build().send()

        waitFor("entry-routed event at Firebase") { firebaseGot("gdpr_ads_partners_action") }
        waitFor("own-info event at Adjust") { adjustGot("owntok") }
        // The entry-routed event must not reach Adjust, even though it carried the adjust service
        // and a token of its own.
        assertFalse(adjustGot("entrytok"))
        assertFalse(firebaseGot("routing_own"))
        assertFalse(firebaseGot("routing_unknown"))
    }
}
