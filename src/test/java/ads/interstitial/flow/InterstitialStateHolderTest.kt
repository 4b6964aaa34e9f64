/*
 * Feeds raw event codes to InterstitialStateHolder.dispatchEvent and checks the state stream it
 * emits and the name of the last state.
 */
package ads.interstitial.flow

import org.junit.Assert.assertEquals
import org.junit.Test

class InterstitialStateHolderTest {

    @Test
    fun adEventsBecomeTheUnityStatesWithoutRepeatingCached() {
        val holder = InterstitialStateHolder()
        // test() subscribes before any event is dispatched, so every emitted state is recorded.
        val states = holder.state.test()

        listOf(0, 0, 3, 5, 6, 7, 2).forEach(holder::dispatchEvent)

        // idle, cached (once), shown, clicked, closed, idle; unknown event 2 is ignored
        states.assertValues(0, 1, 2, 3, 4, 0)
        assertEquals("IDLE", InterstitialState.nameOf(states.values().last()))
    }
}
