/*
 * Checks the app's network identity: the advertising id held by AdIdRepository, the euid header
 * passed between a service host and the shared HTTP client, and the config request that posts
 * device info as multipart form data. Every request goes to a local MockWebServer. The euid test
 * reroutes a service host name to that server through a custom Dns, so the client's host-specific
 * handling still applies. Responses are queued in the order the test makes its calls.
 */
package app.network

import android.app.Application
import android.content.pm.PackageManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.config.request.ConfigRequestException
import app.config.request.ConfigRequestSender
import app.device.api.DeviceInfo
import app.identification.AdIdRepository
import com.lorrafen.modules.AppTestRunner
import com.lorrafen.web.utils.DeviceInfoSerializer
import io.reactivex.Single
import okhttp3.Dns
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress

@RunWith(AppTestRunner::class)
class NetworkIdentityTest {

    private val server = MockWebServer()
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun stop() = server.shutdown()

    /** Waits for a Single that delivers on the main thread, letting the main looper run. */
    private fun <T : Any> Single<T>.awaitOnMain(): T {
        var value: T? = null
        var error: Throwable? = null
        subscribe({ value = it }, { error = it })
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            // The lambda-captured var cannot be smart-cast, hence the !!.
            if (value != null) return value!!
            error?.let { throw it }
            Thread.sleep(50)
        }
        throw AssertionError("no value")
    }

    @Test
    fun advertisingIdIsReadOnceAndSharedWithTheDeviceInfo() {
        val repository = AdIdRepository.getInstance()
        val adId = repository.googleAdId.awaitOnMain()

        // The id must be 36 characters of lowercase hex digits and dashes, the length of a UUID in
        // text form; the id itself serves as the failure message.
        assertTrue(adId, adId.matches(Regex("[0-9a-f-]{36}")))
        // A second read must return the same id, not a newly generated one.
        assertEquals(adId, repository.googleAdId.awaitOnMain())
        assertEquals("example-app-id", repository.easyAppId)
    }

    @Test
    fun euidFromTheServiceHostIsStoredAndSentBack() {
        server.enqueue(MockResponse().setBody("a").addHeader("x-easy-euid", "euid-42"))
        server.enqueue(MockResponse().setBody("b"))
        val client = ConnectionManager.create(context).httpClient.newBuilder()
            .dns(object : Dns {
                // Every host name resolves to the server's address, so the URL keeps the service
                // host name while the connection reaches the local port.
                override fun lookup(hostname: String) = listOf(InetAddress.getByName(server.hostName))
            })
            .build()
        val url = "http://api.services.example:${server.port}/"

        // The first response carries the euid header. The client must store it and send it back on
        // the second request, which is why both calls run before any request is taken.
        client.newCall(Request.Builder().url(url).build()).execute().close()
        client.newCall(Request.Builder().url(url).build()).execute().close()

        val first = server.takeRequest()
        // The User-Agent must begin with the package name followed by /android/.
        assertTrue(first.getHeader("User-Agent")!!.startsWith("${context.packageName}/android/"))
        assertEquals("euid-42", server.takeRequest().getHeader("x-easy-euid"))
        assertEquals("euid-42", AdIdRepository.getInstance().euid)
    }

    @Test
    fun configRequestPostsDeviceInfoAndFailsWithTheServerCode() {
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        // Puts the server's URL into the app's manifest meta-data under the config URL key, so the
        // sender posts to the local server.
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName)
            .applicationInfo.metaData.putString("com.lorrafen.ConfigUrl", server.url("/api.php").toString())
        // The first fetch gets the config body with a pp-rev header; the second gets a 503.
        server.enqueue(MockResponse().setBody("CONFIG").addHeader("pp-rev", "7"))
        server.enqueue(MockResponse().setResponseCode(503))
        val sender = ConfigRequestSender(
            context, ConnectionManager.create(context).httpClient, DeviceInfoSerializer(DeviceInfo(context))
        )

        assertEquals("CONFIG", sender.fetchConfig(mapOf("action" to "config")).blockingGet().config)
        val body = server.takeRequest().body.readUtf8()
        // Each form part carries its own Content-Length header: the value config is 6 bytes, so
        // the part reads Content-Length: 6.
        assertTrue(body.contains("name=\"action\"\r\nContent-Length: 6\r\n\r\nconfig"))
        assertTrue(body.contains("name=\"devicetype\""))
        // The app_id part holds the package name, and its length in characters is its byte count
        // for an ASCII name.
        assertTrue(body.contains("name=\"app_id\"\r\nContent-Length: ${context.packageName.length}\r\n\r\n${context.packageName}"))

        // The second fetch meets the queued 503, which must surface as a ConfigRequestException
        // that carries that status code.
        sender.fetchConfig(mapOf("action" to "config")).test().await()
            .assertError { it is ConfigRequestException && it.code == 503 }
    }
}
