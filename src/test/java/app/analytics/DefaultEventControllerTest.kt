/*
 * Checks that the event controller posts offer completions to a mock server and reports problems
 * through its client error controller. `controller()` starts the server, points the global
 * `HyprMXProperties.baseUrl` at it, and builds the controller with a recording error controller
 * and a real network controller. `tearDown` puts the saved base URL back. Responses must be
 * enqueued before the calls that consume them, because the server answers them in first-in,
 * first-out order.
 */
package app.analytics

import android.content.Context
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import app.imagecache.ErrorCollectionType
import app.jsengine.JsBridge
import com.hyprmx.android.sdk.analytics.ClientErrorControllerIf
import com.hyprmx.android.sdk.assert_.ThreadAssert
import com.hyprmx.android.sdk.network.NetworkControllerImpl
import com.hyprmx.android.sdk.utility.HyprMXProperties
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DefaultEventControllerTest {

    private val server = MockWebServer()
    /**
     * Read when the test object is built, before `controller()` overwrites the global, so
     * `tearDown` can restore it.
     */
    private val savedBaseUrl = HyprMXProperties.baseUrl
    /**
     * Every error type the fake error controller receives, in report order.
     */
    private val errors = mutableListOf<ErrorCollectionType>()

    @After
    fun tearDown() {
        HyprMXProperties.baseUrl = savedBaseUrl
        server.shutdown()
    }

    private fun controller(): DefaultEventController {
        server.start()
        // The URL ends at "/api", so the asserted request paths start with
        // "/api/offer_completion".
        HyprMXProperties.baseUrl = server.url("/api").toString().trimEnd('/')
        val context = ApplicationProvider.getApplicationContext<Context>()
        val bridge = JsBridge(context).apply { webView = WebView(context) }
        // Only the type is kept; message and severity are dropped, so the asserts can compare
        // plain lists of types.
        val errorController = object : ClientErrorControllerIf {
            override fun sendClientError(type: ErrorCollectionType, message: String, severity: Int) {
                errors += type
            }
        }
        return DefaultEventController(
            bridge, "dist", "user", { JSONObject().put("app", "game") }, errorController, NetworkControllerImpl(), ThreadAssert()
        )
    }

    @Test
    fun offerCompletionIsPostedWithTheBaseParameters() = runBlocking {
        // The first completion gets 202 and the second gets 500.
        server.enqueue(MockResponse().setResponseCode(202))
        server.enqueue(MockResponse().setResponseCode(500))
        val events = controller()

        val completed = events.sendOfferCompletionRequest("user", "reward", "token", "viewing")
        val failed = events.sendOfferCompletionRequest("user", "reward", "token", "viewing")

        assertEquals(OfferCompletionResult.Success, completed)
        // The list holds exactly one entry, reported during the successful call; the 500 call adds
        // no error type.
        assertEquals(listOf(ErrorCollectionType.HYPRErrorTypePostOfferQuestionsNotSupported), errors)
        // `takeRequest` returns the earliest request, which is the one answered with 202.
        val request = server.takeRequest()
        assertEquals("POST /api/offer_completion/complete", "${request.method} ${request.path}")
        val body = JSONObject(request.body.readUtf8())
        // Each key maps to one argument: uid "user", reward_token "reward", token "token",
        // viewing_id "viewing". The "app" value "game" comes from the base parameters.
        assertEquals("game|user|reward|token|viewing", listOf("app", "uid", "reward_token", "token", "viewing_id").joinToString("|") { body.getString(it) })
        assertTrue(failed is OfferCompletionResult.Error)
    }

    @Test
    fun invalidEndpointIsReportedAndTheOldOneKept() = runBlocking {
        // A default `MockResponse` answers with status 200.
        server.enqueue(MockResponse())
        val events = controller()

        // The rejected URL is reported once as `HYPRErrorInvalidEndpoint`, and the default
        // endpoint stays in use.
        events.setCompletionEndpoint("not a url")
        events.sendOfferCompletionRequest("u", "r", "t", "v")

        assertEquals(listOf(ErrorCollectionType.HYPRErrorInvalidEndpoint), errors)
        assertEquals("/api/offer_completion/complete", server.takeRequest().path)
    }
}
