/*
 * Tests two consumers of a fake session manager: a refresh-rate controller and a timed show
 * strategy. The fake has one always-active session, and its state stream is a subject that the
 * tests push state codes into. The first test moves a barrier counter and checks which rate entry
 * supplies the show time and precache timeout. The second test replaces the computation scheduler
 * with a TestScheduler and drives a mutable clock. Scheduler and clock are advanced together, so
 * timer-based and clock-based checks see the same elapsed time.
 */
package ads.banner.flow

import ads.banner.config.BannerRefreshRateImpl
import ads.banner.config.ShowStrategyConfigImpl
import ads.banner.config.StartStrategyConfigImpl
import ads.banner.config.StopStrategyConfigImpl
import ads.expiry.timed.ShowStrategyImpl
import app.util.Clock
import com.lorrafen.ads.AdNetwork
import com.lorrafen.lifecycle.session2.Session
import com.lorrafen.lifecycle.session2.SessionManager
import io.reactivex.Observable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import io.reactivex.subjects.PublishSubject
import level.attempts.LevelAttemptStore
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.concurrent.TimeUnit

class RefreshRateControllerTest {

    /**
     * Tests emit state codes here to act as session changes for whatever subscribed through the
     * fake session.
     */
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
        val controller = RefreshRateController(
            listOf(
                BannerRefreshRateImpl(10_000, mapOf(AdNetwork.ADMOB to 12_000L), 5_000, 0),
                BannerRefreshRateImpl(30_000, emptyMap(), 20_000, 2)
            ),
            sessions
        )
        // Setting the barrier to 0 first means the expectations below come from the first entry,
        // including its per-network override for ADMOB.
        controller.setBarrierCount(0)
        assertEquals(12_000L, controller.getTimeShowMillis(AdNetwork.ADMOB))
        assertEquals(10_000L, controller.getTimeShowMillis(null))
        assertEquals(5_000L, controller.precacheTimeoutMillis)

        // After two increments the expected values come from the second entry, whose last argument
        // is 2; its empty map means ADMOB gets the default 30_000.
        controller.incrementBarrier()
        controller.incrementBarrier()
        assertEquals(30_000L, controller.getTimeShowMillis(AdNetwork.ADMOB))
        assertEquals(20_000L, controller.precacheTimeoutMillis)

        // Emitting state 104 is expected to reset the barrier, so the first entry's default
        // applies again.
        sessionStates.onNext(104)
        assertEquals(10_000L, controller.getTimeShowMillis(null))
    }

    @Test
    fun aNewSessionLiftsTheSessionTimeLimitOfARunningShowCheck() {
        val timer = TestScheduler()
        // Any timer the strategy puts on the computation scheduler now fires only when the test
        // advances it.
        RxJavaPlugins.setComputationSchedulerHandler { timer }
        try {
            var now = 0L
            val strategy = ShowStrategyImpl(
                sessions,
                ShowStrategyConfigImpl(StopStrategyConfigImpl(10, null, null, null), StartStrategyConfigImpl(null, null, null)),
                object : LevelAttemptStore {
                    override var attempt = 0
                    override fun observeAttempt(): Observable<Int> = Observable.just(attempt)
                },
                object : Clock {
                    override fun now() = now
                }
            )
            val results = mutableListOf<String>()
            strategy.checkStrategy({ results += "allowed" }, { results += it })
            // The clock is set to 11_000 ms and the scheduler is advanced 11 s, which puts both
            // past the stop config's limit of 10.
            now = 11_000
            timer.advanceTimeBy(11, TimeUnit.SECONDS)
            sessionStates.onNext(101)
            assertEquals(listOf("allowed", "stop_session_time", "allowed"), results)
        } finally {
            // Restores the default schedulers even if an assertion failed, so later tests are not
            // left on the TestScheduler.
            RxJavaPlugins.reset()
        }
    }
}
