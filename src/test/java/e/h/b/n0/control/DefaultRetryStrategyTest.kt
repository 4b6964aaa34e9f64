/*
 * Checks DefaultRetryStrategy's delay sequence. It walks the configured list, then repeats its
 * last step. A new list keeps the current position, and an app state event of 101 or a reset call
 * starts the list over. The app state source is a subject the test pushes states into.
 */
package e.h.b.n0.control

import app.network.ConnectionManager
import com.lorrafen.lifecycle.state.ApplicationStateSource
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DefaultRetryStrategyTest {

    private val appStates = PublishSubject.create<Int>()
    private val appState = object : ApplicationStateSource {
        override fun isInForeground() = true
        override fun asObservable(startWithLastKnownState: Boolean): Observable<Int> = appStates
    }

    @Test
    fun retriesBackOffAlongTheStrategyAndRestartOnForeground() {
        val retry = DefaultRetryStrategy(
            listOf(1_000, 5_000, 10_000),
            ConnectionManager.create(RuntimeEnvironment.getApplication()),
            appState
        )
        // Four calls over three steps: the fourth call stays on the last step, 10 000.
        assertEquals(listOf(1_000L, 5_000L, 10_000L, 10_000L), List(4) { retry.nextDelay() })

        retry.setStrategy(listOf(2_000, 8_000, 20_000))
        // After four calls the replaced list is read from the same position, which is past its
        // end, so it gives its last step, 20 000.
        assertEquals(20_000L, retry.nextDelay())

        appStates.onNext(101)
        assertEquals(2_000L, retry.nextDelay())
        retry.reset()
        // After a reset the next call again gives the first step.
        assertEquals(2_000L, retry.nextDelay())
    }
}
