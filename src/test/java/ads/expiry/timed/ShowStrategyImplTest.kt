package ads.expiry.timed

import ads.banner.config.ShowStrategyConfigImpl
import ads.banner.config.StartStrategyConfigImpl
import ads.banner.config.StopStrategyConfigImpl
import app.util.Clock
import com.lorrafen.lifecycle.session2.Session
import com.lorrafen.lifecycle.session2.SessionManager
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import level.attempts.LevelAttemptStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ShowStrategyImplTest {

    private val attempts = BehaviorSubject.createDefault(1)
    private val results = mutableListOf<String>()

    private fun strategy(start: StartStrategyConfigImpl, stop: StopStrategyConfigImpl): ShowStrategyImpl {
        val sessions = object : SessionManager {
            override val session: Session get() = throw UnsupportedOperationException()
            override fun sessionObservable(): Observable<Session> = Observable.never()
            override fun activeObservable(): Observable<Boolean> = Observable.never()
            override fun isActive() = true
        }
        val levels = object : LevelAttemptStore {
            override var attempt: Int
                get() = attempts.value!!
                set(value) = attempts.onNext(value)
            override fun observeAttempt(): Observable<Int> = attempts
        }
        val clock = object : Clock { override fun now() = 0L }
        return ShowStrategyImpl(sessions, ShowStrategyConfigImpl(stop, start), levels, clock).also {
            it.checkStrategy(onAllowed = { results += "allowed" }, onLimited = { results += it })
        }
    }

    @Test
    fun limitsByLevelAttemptAndNeededCount() {
        val strategy = strategy(
            StartStrategyConfigImpl(sessionTime = null, neededCount = null, levelAttempt = 3),
            StopStrategyConfigImpl(sessionTime = null, neededCount = 2, levelAttempt = null, impressionCount = null)
        )
        assertEquals(listOf("start_level_attempt"), results)
        attempts.onNext(3)
        assertEquals("allowed", results.last())
        strategy.countNeededShow()
        strategy.countNeededShow()
        assertEquals(listOf("start_level_attempt", "allowed", "stop_needed_count"), results)
    }

    @Test
    fun impressionCountStopsShowsAndNoLimitsAllowAtOnce() {
        val strategy = strategy(
            StartStrategyConfigImpl(null, null, null),
            StopStrategyConfigImpl(null, null, null, impressionCount = 2)
        )
        assertTrue(strategy.canShow())
        strategy.scheduleShowCount(60_000)
        strategy.scheduleShowCount(60_000)
        assertFalse(strategy.canShow())
        strategy.stop()
        results.clear()
        strategy.config = ShowStrategyConfigImpl(StopStrategyConfigImpl(null, null, null, null), StartStrategyConfigImpl(null, null, null))
        strategy.checkStrategy(onAllowed = { results += "allowed" }, onLimited = { results += it })
        assertEquals(listOf("allowed"), results)
    }
}
