/*
 * Checks when AdBlockTracker reports ad_block_detected: at a session's move to 102, only after its
 * ad requests got no answer and only once the config API says the config was updated. Requests go
 * through the real AdLoader, and the main looper is idled so its work runs before the next state
 * is pushed. The ConfigApi stub reads configUpdated live, so flipping the flag mid-test changes
 * the tracker's next decision.
 */
package app.ads.adblock

import analytics.TestSessions
import analytics.event.Event
import analytics.events.Analytics2
import android.os.Looper
import app.ads.mediation.MoPubWrapper
import com.google.gson.JsonDeserializer
import com.mopub.network.AdLoader
import com.mopub.network.AdResponse
import com.mopub.network.MoPubNetworkError
import e.h.config.ConfigApi
import io.reactivex.Completable
import io.reactivex.Observable
import mopub.sdk.config.MoPubConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Type

@RunWith(RobolectricTestRunner::class)
class AdBlockTrackerTest {

    private val events = mutableListOf<String>()
    private var configUpdated = false

    /**
     * Ignores both outcomes; the test needs only that the request is made.
     */
    private val noAnswer = object : AdLoader.Listener {
        override fun onErrorResponse(networkError: MoPubNetworkError) = Unit
        override fun onResponse(response: AdResponse?) = Unit
    }

    /**
     * Runs the request's main-looper work at once, so its outcome is settled before the session
     * state changes.
     */
    private fun request(adUnit: String) {
        AdLoader.request(adUnit, null, null, 1000L, noAnswer)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aSessionEndingWithOnlyFailedAdRequestsIsReportedOnceTheConfigCameThrough() {
        val sessions = TestSessions()
        AdBlockTracker(object : MoPubWrapper {
            override val initCompletable: Completable = Completable.complete()
            override fun isRequestAllowed(adUnit: String) = true
            override var config: MoPubConfig
                get() = throw UnsupportedOperationException()
                set(_) = Unit
            override val isInitialized = true
        }, sessions, object : ConfigApi {
            override fun <T> configObservable(type: Type, jsonDeserializer: JsonDeserializer<T>) = Observable.never<T>()
            override fun <T> lanviTecConfigObservable(type: Type, jsonDeserializer: JsonDeserializer<T>) = Observable.never<T>()
            override fun isConfigUpdated() = configUpdated
        }, AnalyticsAdBlockLogger(object : Analytics2 {
            override fun consume(event: Event) { events += event.name }
        }))

        val session = sessions.start(1)
        request("")                             // a request that got no answer from the ad server
        session.states.onNext(102)              // the session may stop: no config yet, so no report
        assertEquals(emptyList<String>(), events)

        // Same session, now with the config updated: returning to 101 and then 102 reports once.
        // The unanswered request from before the first stop still counts.
        configUpdated = true
        session.states.onNext(101)
        session.states.onNext(102)
        assertEquals(listOf("ad_block_detected"), events)

        // A new session whose request was answered: the list stays at a single event.
        val next = sessions.start(2)
        request("unit-1")                       // the ad server answered in this session
        next.states.onNext(102)
        assertEquals(listOf("ad_block_detected"), events)
    }
}
