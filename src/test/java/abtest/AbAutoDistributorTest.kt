/*
 * Checks that AbAutoDistributor fills in default groups after the config's timeout, or at once
 * when offline, without overwriting groups that already exist. The fake AbTestApi keeps every
 * group in one BehaviorSubject, so each assertion reads the latest map.
 */
package abtest

import abtest.autodistributor.AbAutoDistributor
import abtest.autodistributor.config.AbAutoDistributorConfig
import abtest.autodistributor.config.ConfigProvider
import app.network.ConnectionManager2
import app.util.Clock
import com.lorrafen.lifecycle.session2.Session
import com.lorrafen.lifecycle.session2.SessionManager
import com.lorrafen.lifecycle.session2.SessionState
import com.sdk.abtest.AbTestApi
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import io.reactivex.subjects.BehaviorSubject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.concurrent.TimeUnit

class AbAutoDistributorTest {

    private val scheduler = TestScheduler()
    /**
     * Starts with an existing group for old, which the config's default for old must not replace.
     */
    private val groups = BehaviorSubject.createDefault(mapOf("old" to "b"))

    private val api = object : AbTestApi {
        override fun getAbConfig(): Observable<Map<String, String>> = groups
        override fun getGroups(test: String) = groups.value!![test]
        override fun setGroup(test: String, group: String) = groups.onNext(groups.value!! + (test to group))
    }

    private fun start(online: Boolean, config: AbAutoDistributorConfig) {
        // Routes computation-scheduler timers to the TestScheduler. It has to be set before the
        // distributor is built, so that the timeout runs in virtual time.
        RxJavaPlugins.setComputationSchedulerHandler { scheduler }
        val session = object : Session {
            override val id = 1
            override val state = SessionState.STARTED
            override fun asObservable() = Observable.just(SessionState.STARTED)
        }
        val sessions = object : SessionManager {
            override val session: Session = session
            override fun sessionObservable(): Observable<Session> = Observable.just(session)
            override fun activeObservable() = Observable.just(true)
            override fun isActive() = true
        }
        AbAutoDistributor(sessions, api, object : ConfigProvider {
            override fun loadConfig() = Maybe.just(config)
        }, object : Clock {
            // The clock stays fixed at zero; only the TestScheduler moves time forward.
            override fun now() = 0L
        }, object : ConnectionManager2 {
            override fun isNetworkAvailable() = online
        })
    }

    @After
    fun reset() = RxJavaPlugins.reset()

    @Test
    fun defaultGroupsFollowTheTimeoutAndKeepGroupsSetMeanwhile() {
        // A 3 s timeout, with defaults for a, c and old.
        start(online = true, config = AbAutoDistributorConfig(3, mapOf("a" to "x", "c" to "y", "old" to "z")))
        scheduler.advanceTimeBy(2, TimeUnit.SECONDS)
        api.setGroup("c", "server")
        // At 2 s nothing has been distributed yet; only the group set by the server has been
        // added.
        assertEquals(mapOf("old" to "b", "c" to "server"), groups.value)

        scheduler.advanceTimeBy(1, TimeUnit.SECONDS)
        // At 3 s only a gets its default: c keeps server instead of y, and old keeps b instead of
        // z.
        assertEquals(mapOf("old" to "b", "c" to "server", "a" to "x"), groups.value)
    }

    @Test
    fun offlineDistributesAtOnce() {
        // With no network, the default is applied without advancing the scheduler at all.
        start(online = false, config = AbAutoDistributorConfig(3, mapOf("a" to "x")))
        assertEquals("x", groups.value!!["a"])
    }
}
