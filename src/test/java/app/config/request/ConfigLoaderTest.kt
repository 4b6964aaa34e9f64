/*
 * Tests ConfigLoader against a local MockWebServer. Before each test, the config URL in the app's
 * manifest metadata is pointed at that server. Each load posts a request, decodes the encrypted
 * answer and saves it in ConfigStorage, and the tests read it back from there. The retry tests
 * replace RxJava's computation scheduler with a TestScheduler so that backoff delays pass only
 * when the test advances them. The teardown resets RxJavaPlugins so the replacement never carries
 * into another test.
 */
package app.config.request

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import analytics.provider.ConsentSourceGroup
import app.network.ConnectionManager
import com.lorrafen.modules.AppTestRunner
import config.analytics.AdConfigAnalytics
import config.storage.ConfigStorage
import config.storage.encryptConfig
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(AppTestRunner::class)
class ConfigLoaderTest {

    private val server = MockWebServer()
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val storage = ConfigStorage(context)
    private val loader by lazy {
        ConfigLoader(context, ConnectionManager.create(context), storage, AdConfigAnalytics(ConsentSourceGroup(emptySet())), emptySet())
    }

    @Before
    fun pointConfigUrlAtLocalServer() {
        // Robolectric's mutable package info lets the test change the application metadata under
        // the "com.lorrafen.ConfigUrl" key.
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName)
            .applicationInfo.metaData.putString("com.lorrafen.ConfigUrl", server.url("/api.php").toString())
    }

    @After
    fun stop() {
        RxJavaPlugins.reset()
        server.shutdown()
    }

    @Test
    fun configIsFetchedStoredAndReadBackDecrypted() {
        // encryptConfig gives the body in the form the loader accepts, and storage must return the
        // plain JSON.
        server.enqueue(MockResponse().setBody(encryptConfig("""{"rate":{"enabled":true}}""")))

        loader.loadConfig(emptySet()).blockingAwait(10, TimeUnit.SECONDS)

        assertEquals("""{"rate":{"enabled":true}}""", storage.observeConfig().blockingFirst())
        // A blank line followed by "config" and CRLF marks a form part whose value is exactly
        // config.
        assertEquals(true, server.takeRequest().body.readUtf8().contains("\r\n\r\nconfig\r\n"))
    }

    @Test
    fun failedRequestIsRetriedAfterTheFirstDelay() {
        val time = TestScheduler()
        // Every computation-scheduler timer now runs on time, so a retry delay passes only when
        // the test advances it.
        RxJavaPlugins.setComputationSchedulerHandler { time }
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse().setBody(encryptConfig("""{"v":2}""")))

        val done = loader.loadConfig(emptySet()).test()
        server.takeRequest()
        // Fourteen virtual seconds after the failed 500 request, there is still no second request,
        // so the first retry delay is longer than 14 seconds; the sleep gives the real network
        // thread time to act.
        time.advanceTimeBy(14, TimeUnit.SECONDS)
        Thread.sleep(300)
        assertEquals(1, server.requestCount)
        // Steps one virtual second at a time until the retry arrives, for at most 50 steps; once
        // the second request is seen, only real time passes.
        repeat(50) {
            if (server.requestCount < 2) time.advanceTimeBy(1, TimeUnit.SECONDS)
            Thread.sleep(100)
        }

        done.await(10, TimeUnit.SECONDS)
        done.assertComplete()
        assertEquals(2, server.requestCount)
        assertEquals("""{"v":2}""", storage.observeConfig().blockingFirst())
    }

    @Test
    fun configThatDoesNotDecryptFailsTheLoadAndKeepsTheStoredOne() {
        storage.saveConfig(encryptConfig("""{"v":1}"""))
        // A TestScheduler that nobody advances freezes any retry, so only the single bad response
        // is seen.
        RxJavaPlugins.setComputationSchedulerHandler { TestScheduler() }
        // A plain JSON body does not decrypt, so the config saved earlier must stay in storage.
        server.enqueue(MockResponse().setBody("{\"plain\":true}"))

        loader.loadConfig(emptySet()).test()
        server.takeRequest()
        Thread.sleep(500)

        assertEquals("""{"v":1}""", storage.observeConfig().blockingFirst())
    }
}
