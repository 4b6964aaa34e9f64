/*
 * Builds a named message with two params, sends it through UnityMessenger, and checks that the
 * registered handler gets it only once the main looper runs, with the params as a JSON object
 * payload.
 */
package app.unity

import android.os.Looper
import com.lorrafen.unity.JavaMessageHandler
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UnityMessengerTest {

    @Test
    fun builtMessageReachesTheRegisteredHandlerOnTheMainThread() {
        val received = mutableListOf<Pair<String, String>>()
        UnityMessenger.setMessageHandler(JavaMessageHandler { name, payload -> received.add(name to payload) })

        UnityMessageBuilder("EARewardedState").addParam("state", 2).addParam("placement", "level_end").send()
        // send only posts the delivery to the main thread, so nothing arrives until the looper is
        // idled.
        assertEquals(0, received.size)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("EARewardedState", received.single().first)
        val payload = JSONObject(received.single().second)
        assertEquals(2, payload.getInt("state"))
        assertEquals("level_end", payload.getString("placement"))
    }
}
