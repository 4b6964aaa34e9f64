/*
 * Checks that RefreshRateController picks a BannerRefreshRateImpl entry by a barrier count that
 * the test raises, with per-network show times, and that a session state change brings it back to
 * the first entry. The SessionManager here exposes one session whose state stream is
 * sessionStates, so the test can push session states by hand.
 */
package ads.banner.flow

import ads.banner.config.BannerRefreshRateImpl
import com.lorrafen.ads.AdNetwork
import com.lorrafen.lifecycle.session2.Session
import com.lorrafen.lifecycle.session2.SessionManager
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Test

class RefreshRateControllerTest {

    private val sessionStates = PublishSubject.create<Int>()
    private val sessions = object : SessionManager {
        private val current = object : Session {
            override val id = 1
            override val state = 101
            override fun asObservable(): Observable<Int> = sessionStates
        }
        override val session: Session get() = current
        override fun sessionObservable(): Observable<Session> = Observable.just(current)
        override fun activeObservable(): Observable<Boolean> = Observable.just(true)
        override fun isActive() = true
    }

    @Test
    fun impressionsRaiseTheBarrierAndSessionEndResetsIt() {
        // The last values of the two entries, 0 and 2, match the barrier counts at which each
        // entry is used below.
        val controller = RefreshRateController(
            listOf(
                BannerRefreshRateImpl(10_000, mapOf(AdNetwork.ADMOB to 12_000L), 5_000, 0),
                BannerRefreshRateImpl(30_000, emptyMap(), 20_000, 2)
            ),
            sessions
        )
        // Barrier 0 selects the first entry: ADMOB gets its 12_000 override, and a null network
        // gets the 10_000 default.
        controller.setBarrierCount(0)
        assertEquals(12_000L, controller.getTimeShowMillis(AdNetwork.ADMOB))
        assertEquals(10_000L, controller.getTimeShowMillis(null))
        assertEquals(5_000L, controller.precacheTimeoutMillis)

        controller.incrementBarrier()
        // Two increments bring the barrier to 2, which selects the second entry; that entry has no
        // overrides, so ADMOB falls back to its 30_000 default.
        controller.incrementBarrier()
        assertEquals(30_000L, controller.getTimeShowMillis(AdNetwork.ADMOB))
        assertEquals(20_000L, controller.precacheTimeoutMillis)

        // Session state 104 brings the controller back to the first entry's values.
        sessionStates.onNext(104)
        assertEquals(10_000L, controller.getTimeShowMillis(null))
    }
}
