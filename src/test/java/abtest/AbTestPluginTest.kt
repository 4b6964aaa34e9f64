/*
 * Runs the A/B test module under Robolectric and drives AbTestPlugin through init, apply and
 * read-back. It checks that an applied group reaches both the messenger's handler and analytics. A
 * second test loads the bundled asset config.
 */
package abtest

import abtest.autodistributor.config.AssetConfigProvider
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.abtest.module.AbTestModule
import app.network.ConnectionManager2
import analytics.events.Analytics
import analytics.events.Analytics2
import app.unity.UnityMessenger
import com.lorrafen.modules.AppTestRunner
import com.lorrafen.abtest.unity.AbTestPlugin
import com.lorrafen.lifecycle.session2.Session
import com.lorrafen.lifecycle.session2.SessionManager
import com.lorrafen.unity.JavaMessageHandler
import io.reactivex.Observable
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class AbTestPluginTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun appliedGroupReachesUnityAndIsReturned() {
        // Reports no active session, and any read of session throws.
        val noSession = object : SessionManager {
            override val session: Session get() = throw IllegalStateException()
            override fun sessionObservable(): Observable<Session> = Observable.never()
            override fun activeObservable() = Observable.just(false)
            override fun isActive() = false
        }
        // Initialised with a stream that never emits and a connection manager that reports no
        // network.
        AbTestModule.init(context, Observable.never(), noSession, object : ConnectionManager2 {
            override fun isNetworkAvailable() = false
        })
        val updates = mutableListOf<JSONObject>()
        // Collects the JSON payload of every EABTestUpdated message passed to the messenger.
        UnityMessenger.setMessageHandler(JavaMessageHandler { name, payload ->
            if (name == "EABTestUpdated") updates.add(JSONObject(payload))
        })

        val groupEvents = mutableListOf<String>()
        Analytics.subscribe(object : Analytics2 {
            override fun consume(event: analytics.event.Event) {
                // Both this callback and the polling loop lock on the list, since delivery may
                // happen off the test thread.
                if (event.name == "ab_group") synchronized(groupEvents) {
                    groupEvents.add(event.data.getString("test") + "=" + event.data.getString("group"))
                }
            }
        })

        AbTestPlugin.AbTestInit("{\"logs\":false}")
        AbTestPlugin.ApplyAbGroup("ab_color", "red")
        // Polls at most 51 times, idling the main looper and sleeping 20 ms between tries, about
        // one second in all. It stops early once both the messenger update and the analytics event
        // have arrived.
        for (i in 0..50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (updates.any { it.optString("ab_color") == "red" } && synchronized(groupEvents) { "ab_color=red" in groupEvents }) break
            Thread.sleep(20)
        }

        assertEquals("red", updates.last().getString("ab_color"))
        // The applied group can also be read straight back from the plugin.
        assertEquals("red", AbTestPlugin.GetAbTestGroup("ab_color"))
        assertTrue(synchronized(groupEvents) { "ab_color=red" in groupEvents })
        assertEquals("3.15.0", AbTestPlugin.GetModuleVersion())
        // Malformed JSON makes init throw.
        assertThrows(RuntimeException::class.java) { AbTestPlugin.AbTestInit("{not json") }
    }

    @Test
    fun defaultGroupsComeFromTheAsset() {
        // blockingGet loads the asset synchronously; the expected values below are the ones that
        // asset holds.
        val config = AssetConfigProvider(context).loadConfig().blockingGet()
        assertEquals(3L, config.timeoutSeconds)
        assertEquals(mapOf("ab_start_screen" to "classic", "ab_level_pace" to "normal"), config.tests)
    }
}
