/*
 * Holds two test classes. `UnifiedBiddingConfigTest` drives `ConfigLoader` against a
 * `MockWebServer` that `BuildConfig.CONFIGURATION_URL` points at, with a fixed time source. The
 * loader answers through a callback, so `fetch` waits on a blocking queue. `DnsConfigFetcherTest`
 * feeds `DnsConfigFetcher` TXT records from a fake resolver and collects logged errors.
 */
package app.config

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.smaato.sdk.core.dns.DnsException
import com.smaato.sdk.core.dns.DnsResolver
import com.smaato.sdk.core.dns.ResolverResult
import com.smaato.sdk.core.dns.TXT
import com.smaato.sdk.core.log.LogDomain
import com.smaato.sdk.core.log.Logger
import com.smaato.sdk.core.network.NetworkClient
import com.smaato.sdk.core.network.NetworkStateMonitor
import com.smaato.sdk.core.util.CurrentTimeProvider
import com.smaato.sdk.core.util.Either
import com.smaato.sdk.ub.BuildConfig
import com.smaato.sdk.ub.config.Configuration
import com.smaato.sdk.ub.config.Error
import com.smaato.sdk.ub.config.KeyValuePersistence
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UnifiedBiddingConfigTest {

    private val server = MockWebServer()
    /**
     * Saved at construction and restored in `tearDown`, because `fetch` overwrites this global
     * URL.
     */
    private val savedUrl = BuildConfig.CONFIGURATION_URL
    private val fixedTime = object : CurrentTimeProvider() {
        // The asserted `tv=1699920000` equals this instant in seconds floored to a whole day:
        // 1700000000 / 86400 gives 19675, and 19675 × 86400 = 1699920000.
        override fun currentMillisUtc() = 1700000000123L
    }

    @After
    fun tearDown() {
        BuildConfig.CONFIGURATION_URL = savedUrl
        server.shutdown()
    }

    private fun fetch(publisherId: String): Either<Configuration, ConfigException> {
        server.start()
        BuildConfig.CONFIGURATION_URL = server.url("/ub").toString()
        val context = ApplicationProvider.getApplicationContext<Context>()
        val client = ConfigClient(NetworkClient(), NetworkStateMonitor(context), fixedTime)
        val store = ConfigStore(fixedTime, KeyValuePersistence(context.getSharedPreferences("ub", 0)))
        val results = LinkedBlockingQueue<Either<Configuration, ConfigException>>()
        ConfigLoader(client, fixedTime, store) { null }.fetch(publisherId) { results.put(it) }
        // If no result arrives within ten seconds, `poll` returns null and `!!` fails the test.
        return results.poll(10, TimeUnit.SECONDS)!!
    }

    @Test
    fun fetchRetriesServerErrorsThenParsesTheConfiguration() {
        server.enqueue(MockResponse().setResponseCode(503))
        server.enqueue(MockResponse().setResponseCode(503))
        // Two 503 answers and then a success mean three requests in all.
        server.enqueue(MockResponse().setBody("""{"errorLoggingRate":{"creative":25}}"""))

        val result = fetch("pub1")

        assertEquals(25, result.left()!!.errorLoggingRate.creative)
        assertEquals(3, server.requestCount)
        // `takeRequest` returns the first request; the publisher id and the time parameter form
        // its path.
        assertEquals("/ub/pub1.cfg1?tv=1699920000", server.takeRequest().path)
    }

    @Test
    fun fetchGivesUpAfterFiveRetriesWithTheLastHttpError() {
        // Six 404 answers cover the first request and five retries; all six are consumed.
        repeat(6) { server.enqueue(MockResponse().setResponseCode(404)) }

        val result = fetch("pub2")

        assertEquals(Error.CONFIG_BAD_SERVER_SETTINGS, result.right()!!.error)
        assertEquals(6, server.requestCount)
    }

    @Test
    fun unparsableBodyIsReportedAsParseError() {
        // A 200 answer whose body is not JSON ends as a parse error rather than a retry.
        server.enqueue(MockResponse().setBody("not json"))

        assertEquals(Error.CONFIG_CANNOT_PARSE, fetch("pub3").right()!!.error)
    }
}

class DnsConfigFetcherTest {

    private val errors = mutableListOf<Throwable>()
    /**
     * Only the overload that takes a throwable records anything, so `errors` holds the exceptions
     * that were logged.
     */
    private val logger = object : Logger {
        override fun error(domain: LogDomain, message: String, vararg args: Any?) {}
        override fun error(domain: LogDomain, error: Throwable, message: String, vararg args: Any?) {
            errors += error
        }
    }

    private fun resolver(answer: (String) -> List<TXT>) = object : DnsResolver {
        @Suppress("UNCHECKED_CAST")
        override fun <T> resolve(name: String, type: Class<T>): ResolverResult<T> = ResolverResult(answer(name) as List<T>)
    }

    @Test
    fun recordsAreSplitIntoKeyValuesAndLaterRecordsWin() {
        val names = mutableListOf<String>()
        // Records are split on "&". "b=3" overwrites "b=2", "c" and "d=" map to null, "=x" becomes
        // a null-valued key, and the empty record adds nothing.
        val fetcher = DnsConfigFetcher(logger, resolver { names += it; listOf(TXT("a=1&b=2"), TXT("b=3&c&d=&=x"), TXT("")) })

        val values = fetcher.fetchKeyValues("pub")

        assertEquals(mapOf("a" to "1", "b" to "3", "c" to null, "d" to null, "=x" to null), values)
        // The query name is the publisher id, a dot, and `DNS_URL`.
        assertEquals(listOf("pub." + BuildConfig.DNS_URL), names)
    }

    @Test
    fun failedQueryAndEmptyPublisherGiveNoValues() {
        val fetcher = DnsConfigFetcher(logger, resolver { throw DnsException("SERVFAIL") })

        // An empty publisher id yields no values and logs no error.
        assertTrue(fetcher.fetchKeyValues("").isEmpty())
        assertTrue(errors.isEmpty())
        // A failed query yields no values and logs its exception exactly once.
        assertTrue(fetcher.fetchKeyValues("pub").isEmpty())
        assertEquals("SERVFAIL", errors.single().message)
    }
}
