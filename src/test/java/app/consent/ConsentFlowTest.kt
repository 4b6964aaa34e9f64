/*
 * Wires the real consent components by hand and runs them against MockWebServer. The start method
 * points the consent server URL at the mock server and gives the active network validated internet
 * capabilities. applies queues one region answer per code and builds the region provider, and
 * build assembles settings, sync service, GDPR, easy-consent and CCPA managers into one
 * ConsentFlowImpl. Every component stores its state through the same RxSharedPreferences, each
 * under its own ConsentPrefs name. Tests drive the flow with start, setState and refresh, then
 * check emitted steps, server requests and IABTCF keys in the default preferences.
 */
package app.consent

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.consent.advertising.LatProvider
import app.consent.ccpa.CcpaRepositoryImpl
import app.consent.ccpa.CcpaSettingsImpl
import app.consent.ccpa.CcpaState
import app.consent.gdpr.state.ConsentTimer
import app.consent.sync.ConsentAnalyticsSenderImpl
import app.consent.sync.ConsentRemoteClient
import app.consent.sync.SyncPreferences
import app.consent.sync.dto.SyncRequestDto
import app.consent.sync.event.SyncTrigger
import app.consent.ui.AbTestConsentUiProvider
import app.consent.vendorlist.data.ConnectionStatusSource
import app.consent.vendorlist.data.ConsentSyncService
import app.device.api.DeviceInfo
import app.extensions.getDefaultPreferences
import app.identification.AdIdRepository
import app.network.ConnectionManager
import app.ui.text.ConsentUrls
import app.util.SystemClock2
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.google.gson.Gson
import com.lorrafen.modules.AppTestRunner
import consent.adspartner.ReflectiveAdsPartnerListProvider
import consent.events2.GdprEvents
import consent.gdpr.simple.ConsentStatus2
import consent.gdpr.simple.EasyConsentManagerImpl
import consent.gdpr.simple.SimpleConsentSettingsImpl
import consent.migration.GdprManagerImpl
import consent.migration.TcfSettingsImpl
import consent.settings.ConsentPrefs
import io.reactivex.Observable
import lifecycle.activity.ActivityTracker
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import region.applies.AppliesProviderImpl
import region.applies.NetworkAppliesRequestManager
import region.applies.PrefsRegionSettings
import region.applies.Region
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The consent flow, region request, IABTCF keys, vendor list download and consent sync, built as
 * ConsentBootstrap builds them, against a local consent server.
 */
@RunWith(AppTestRunner::class)
class ConsentFlowTest {

    private val server = MockWebServer()
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * One shared preferences file for every component here; each ConsentPrefs wrapper gets a
     * different name over it.
     */
    private val rx by lazy { RxSharedPreferences.create(context.getSharedPreferences("consent_test", 0)) }
    /**
     * The default preferences are where the tests read the IABTCF_ keys.
     */
    private val defaults by lazy { RxSharedPreferences.create(context.getDefaultPreferences()) }
    /**
     * LAT is fixed off, both now and as a stream, so it plays no part in any decision here.
     */
    private val lat = object : LatProvider {
        override fun isLatEnabled() = false
        override fun observeLatEnabled(): Observable<Boolean> = Observable.just(false)
    }
    /**
     * GDPR event callbacks are ignored in these tests.
     */
    private val noEvents = object : GdprEvents {
        override fun onGdprAppliesChanged() = Unit
        override fun onGdprScreensClosed() = Unit
        override fun onLatStateChanged() = Unit
    }

    @Before
    fun start() {
        server.start()
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        // An active network reporting both INTERNET and VALIDATED, as a connected device would.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        // The metadata bundle may be null, so a fresh Bundle is used in that case before the
        // server URL is stored.
        context.applicationInfo.metaData = (context.applicationInfo.metaData ?: Bundle())
            .apply { putString(ConsentUrls.SERVER_URL_KEY, server.url("/").toString()) }
    }

    @After
    fun stop() = server.shutdown()

    /**
     * Queues one response per region code, each carrying the region code and vendor-list version 5
     * as headers. For example, applies(Region.EU.code) queues one EU answer. With no codes,
     * nothing is queued, and the region request takes whatever the test queued itself.
     */
    private fun applies(vararg regionCodes: Int): AppliesProviderImpl {
        regionCodes.forEach {
            server.enqueue(MockResponse().addHeader("X-Easy-Applies", it).addHeader("X-Easy-Vendor-List-Version", 5))
        }
        return AppliesProviderImpl(
            ActivityTracker.sessionManager,
            PrefsRegionSettings(ConsentPrefs("applies", rx)),
            NetworkAppliesRequestManager(context, ConnectionManager.create(context))
        )
    }

    /**
     * Keeps the pieces the tests act on after build.
     */
    private class Parts(val flow: ConsentFlowImpl, val easy: EasyConsentManagerImpl, val ccpa: CcpaRepositoryImpl, val applies: AppliesProviderImpl)

    /**
     * Creation order follows the dependencies: the sync service needs the TCF settings and region
     * provider, and the GDPR manager needs the sync service.
     */
    private fun build(applies: AppliesProviderImpl): Parts {
        val clock = SystemClock2()
        val gdprSettings = TcfSettingsImpl(ConsentPrefs("gdprConsent", rx), defaults, Gson())
        /**
         * Observable.never() gives the sync service a first input that never emits.
         */
        val sync = ConsentSyncService(Observable.never(), gdprSettings, context, applies, ConnectionStatusSource(context, ConnectionManager.create(context)))
        val gdpr = GdprManagerImpl(gdprSettings, clock, applies, lat, sync, ReflectiveAdsPartnerListProvider(gdprSettings), ConsentTimer())
        val easy = EasyConsentManagerImpl(SimpleConsentSettingsImpl(ConsentPrefs("easyConsent", rx)), clock)
        val ccpa = CcpaRepositoryImpl(CcpaSettingsImpl(ConsentPrefs("ccpaConsent", rx), defaults), applies, clock)
        val flow = ConsentFlowImpl(
            PrefsConsentSettings(ConsentPrefs("consent", rx)), noEvents, easy, gdpr, ccpa, applies, lat,
            ActivityTracker.sessionManager, ActivityTracker.queries, ConsentState.instance, AbTestConsentUiProvider(null)
        )
        return Parts(flow, easy, ccpa, applies)
    }

    /**
     * Runs pending main-looper tasks; tests call it before checking values that are only asserted
     * afterwards.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun newEuUserIsAskedForEasyThenAdsConsentAndGdprAppliesIsWritten() {
        // An EU user goes through the easy-consent page, then the ads-consent page. The first
        // request is the region GET, and the default preferences end with gdprApplies 1 and policy
        // version 2.
        val parts = build(applies(Region.EU.code))
        val steps = parts.flow.observeEvents().test()
        parts.flow.start().blockingAwait(5, TimeUnit.SECONDS)
        steps.assertValuesOnly(ConsentRequestState.SHOW_EASY_CONSENT)
        parts.easy.setState(ConsentStatus2.ACCEPTED)
        parts.flow.refresh()
        steps.assertValuesOnly(ConsentRequestState.SHOW_EASY_CONSENT, ConsentRequestState.SHOW_ADS_CONSENT)
        assertEquals("/api/v1/applies", server.takeRequest(5, TimeUnit.SECONDS)?.path)
        idle()
        val prefs = context.getDefaultPreferences()
        assertEquals(2, prefs.getInt("IABTCF_PolicyVersion", -1))
        assertEquals(1, prefs.getInt("IABTCF_gdprApplies", -1))
    }

    @Test
    fun californianUserFinishesAfterEasyConsentWithCcpaAccepted() {
        // A Californian user finishes right after easy consent. CCPA applies and is accepted
        // without an ads page, and IABTCF_gdprApplies is written as 0.
        val parts = build(applies(Region.US_CA.code))
        val steps = parts.flow.observeEvents().test()
        parts.flow.start().blockingAwait(5, TimeUnit.SECONDS)
        parts.easy.setState(ConsentStatus2.ACCEPTED)
        parts.flow.refresh()
        steps.assertValuesOnly(ConsentRequestState.SHOW_EASY_CONSENT, ConsentRequestState.FINISH)
        idle()
        assertEquals(CcpaState.ACCEPTED, parts.ccpa.state)
        assertTrue(parts.ccpa.isApplies())
        assertEquals(0, context.getDefaultPreferences().getInt("IABTCF_gdprApplies", -1))
    }

    @Test
    fun regionUnknownAfterAFailedRequestFallsBackToEu() {
        // The only queued response is a 500, so the region request fails; applies() is called with
        // no codes, so it adds nothing.
        server.enqueue(MockResponse().setResponseCode(500))
        val parts = build(applies())
        val steps = parts.flow.observeEvents().test()
        parts.flow.start().blockingAwait(5, TimeUnit.SECONDS)
        assertEquals(Region.EU, parts.applies.getRegion())
        steps.assertValuesOnly(ConsentRequestState.SHOW_EASY_CONSENT)
    }

    @Test
    fun vendorListIsFetchedOnceAndThenServedFromTheCache() {
        val applies = applies(Region.EU.code)
        // The region is fetched first so the vendor-list version header of 5 is known before the
        // vendor list is queued.
        applies.refreshRegion().timeout(5, TimeUnit.SECONDS).blockingGet()
        server.enqueue(MockResponse().addHeader("X-Easy-Consent-Language", "en").setBody(VENDOR_LIST))
        val gdprSettings = TcfSettingsImpl(ConsentPrefs("gdprConsent", rx), defaults, Gson())
        val sync = ConsentSyncService(Observable.never(), gdprSettings, context, applies, ConnectionStatusSource(context, ConnectionManager.create(context)))
        // The first load downloads the list and writes vendor_list.json. The second load makes no
        // request, so the count stays at 2: one region request plus one vendor-list request.
        val first = sync.loadVendorList().timeout(5, TimeUnit.SECONDS).blockingGet()
        assertEquals(5, first.version)
        assertEquals(listOf("Vendor A"), first.vendors.map { it.name })
        assertTrue(File(context.filesDir, "vendor_list.json").exists())
        val second = sync.loadVendorList().timeout(5, TimeUnit.SECONDS).blockingGet()
        assertEquals(first, second)
        assertEquals(2, server.requestCount)
        // The first takeRequest consumes the region request, so the second one returns the
        // vendor-list request.
        assertEquals("/api/v1/vendor_list", server.takeRequest(5, TimeUnit.SECONDS).let { server.takeRequest(5, TimeUnit.SECONDS) }?.path)
    }

    @Test
    fun consentSyncIsPostedAndItsStringsRead() {
        // The client reads tcf_string from the consent_ads object of this body.
        server.enqueue(MockResponse().setBody("""{"consent_ads":{"tcf_string":"TCF1","ccpa_string":"1YNN"}}"""))
        // The easy-consent state is 1; the ads part has a null TCF, a null CCPA value, the OTHER
        // region code and 0.
        val dto = SyncRequestDto(
            SyncRequestDto.ConsentEasyDto(1, "2026-01-01T00:00:00+0000"),
            SyncRequestDto.ConsentAdsDto(null, null, Region.OTHER.code, 0),
            "1.0", "1", "14", "2.0"
        )
        val response = ConsentRemoteClient(context, ConnectionManager.create(context), Gson())
            .fetchSync("install-1", "ad-1", "eaid-1", dto).timeout(5, TimeUnit.SECONDS).blockingGet()
        assertEquals("TCF1", response.consentAdsData?.tcfString)
        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("POST", request.method)
        assertEquals("/api/v1/applies", request.path)
        assertEquals("install-1", request.getHeader("X-Easy-Installation-Id"))
        // The posted JSON must carry the easy-consent state 1 from the DTO.
        assertTrue(request.body.readUtf8().contains("\"consent_easy\":{\"state\":1"))
    }

    @Test
    fun aSyncThatTheServerFailsStaysPendingAndTheNextConsentChangeSendsIt() {
        val parts = build(applies(Region.US_CA.code))
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse().setBody("""{"consent_ads":{"ccpa_string":"1YYN"}}"""))
        // The sender is built and not kept; the test relies only on the requests it makes. The
        // queued responses are the region answer, a 500 for the first POST, and a success for the
        // POST sent after the CCPA change.
        ConsentAnalyticsSenderImpl(
            SyncPreferences(ConsentPrefs("sync", rx)), lat, parts.applies, parts.flow, ActivityTracker.sessionManager,
            AdIdRepository.getInstance(), DeviceInfo(context), ConsentRemoteClient(context, ConnectionManager.create(context), Gson()),
            object : SyncTrigger { override fun trigger() = Unit }
        )
        parts.flow.start().blockingAwait(5, TimeUnit.SECONDS)
        parts.easy.setState(ConsentStatus2.ACCEPTED)
        parts.flow.refresh()
        assertEquals("GET", server.takeRequest(5, TimeUnit.SECONDS)?.method)
        assertEquals("POST", awaitRequest()?.method)
        parts.ccpa.setState(CcpaState.REJECTED)
        assertEquals("POST", awaitRequest()?.method)
    }

    /**
     * Up to 100 rounds, each idling the main looper and waiting 50 ms for a request, so about 5
     * seconds in all; returns null if no request arrives.
     */
    private fun awaitRequest() = (1..100).firstNotNullOfOrNull { idle(); server.takeRequest(50, TimeUnit.MILLISECONDS) }

    companion object {
        /**
         * Template filled with an id and a name number; for example, format(1, 1) gives id 1 with
         * name "P1".
         */
        private const val PURPOSE = """{"id":%d,"name":"P%d","description":"d","descriptionLegal":"l"}"""
        /**
         * Vendor list version 5 matches the version header queued by applies, and the list holds
         * one vendor, id 7, named "Vendor A".
         */
        private val VENDOR_LIST = """{"vendorListVersion":5,"purposes":{"1":${PURPOSE.format(1, 1)},"2":${PURPOSE.format(2, 2)}},""" +
            """"vendors":{"7":{"id":7,"name":"Vendor A","purposes":[1],"legIntPurposes":[2],"features":[],"policyUrl":"https://a.example/p"}}}"""
    }
}
