/*
 * Tests ErrorReporterImpl with a sink that adds each Report to a list and a logger that discards
 * everything. The ErrorParamsFactory builds a Configuration whose creative errorLoggingRate is the
 * length of the string it is given. Tests check which AdLoader errors produce reports, the report
 * type each one maps to, and the parameters and sample rate built from the Param.
 */
package app.errorreporting

import androidx.test.core.app.ApplicationProvider
import com.smaato.sdk.core.UbErrorReporting
import com.smaato.sdk.core.ad.AdLoader
import com.smaato.sdk.core.datacollector.DataCollector
import com.smaato.sdk.core.log.LogDomain
import com.smaato.sdk.core.log.Logger
import com.smaato.sdk.core.util.CurrentTimeProvider
import com.smaato.sdk.ub.config.Configuration
import com.smaato.sdk.ub.errorreporter.Report
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ErrorReporterImplTest {

    private val reports = mutableListOf<Report>()
    private val logger = object : Logger {
        override fun error(domain: LogDomain, message: String, vararg args: Any?) {}
        override fun error(domain: LogDomain, error: Throwable, message: String, vararg args: Any?) {}
    }
    private val reporter = ErrorReporterImpl(
        { reports += it },
        ErrorParamsFactory(logger, DataCollector(ApplicationProvider.getApplicationContext())) {
            // The rate is the length of the string passed in; the expected sample of 6 matches the
            // length of "pub-42".
            Configuration.create(CurrentTimeProvider(), JSONObject("""{"errorLoggingRate":{"creative":${it.length}}}"""))
        }
    )
    private val param = object : UbErrorReporting.Param {
        override fun publisherId() = "pub-42"
        override fun requestTimestamp() = 1000L
        override fun adSpaceId() = "space"
        override fun sessionId() = "session"
        override fun creativeId() = "creative"
        override fun adFormat() = "banner"
    }

    @Test
    fun loaderErrorsMapToReportKindsWithThePublisherSampleRate() {
        reporter.report(AdLoader.Error.TTL_EXPIRED, param)
        reporter.report(AdLoader.Error.API, param)

        // TTL_EXPIRED becomes HB_AD_EXPIRED_CACHE and API becomes HB_AD_DAMAGED_CREATIVE, and they
        // keep their reporting order.
        assertEquals(listOf("HB_AD_EXPIRED_CACHE", "HB_AD_DAMAGED_CREATIVE"), reports.map { r -> r.params.first { it.key == "type" }.value })
        val first = reports.first()
        assertEquals(6, first.sampleRate)
        assertEquals(
            listOf("publisher=pub-42", "ts=1000", "adspace=space", "session=session", "sci=creative", "format=banner", "sample=6"),
            first.params.map { it.toString() }.filter { !it.startsWith("sdkversion") && !it.startsWith("connection") && !it.startsWith("type") }
        )
    }

    @Test
    fun otherLoaderErrorsAreNotReported() {
        // NETWORK and CANCELLED errors must leave the sink empty.
        reporter.report(AdLoader.Error.NETWORK, param)
        reporter.report(AdLoader.Error.CANCELLED, param)

        assertTrue(reports.isEmpty())
    }
}
