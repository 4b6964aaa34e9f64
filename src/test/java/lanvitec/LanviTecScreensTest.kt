/*
 * Drives the cross-promotion screens and downloader against a MockWebServer that records every
 * request path. A controller built over stub pool, cache and app state shows one campaign. The
 * started intent is turned into the real dialog or HTML activity, and the tests then press its
 * buttons or bridge calls, advance test schedulers, and poll the recorded paths and the manager's
 * event streams. The last test runs the campaign cacher over two pages and checks the files, the
 * saved cache state and the error callback. RxJava and RxAndroid hooks set by a test are reset
 * after each test.
 */
package lanvitec

import analytics.TestSessions
import analytics.waitFor
import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import app.bratazo.LanviTecControllerImpl
import app.bratazo.LanviTecManager
import app.lanvitec.config.CampaignConfigMapper
import app.lanvitec.dialog.RewardedLanviTecDialog
import app.network.ConnectionManager
import com.google.gson.GsonBuilder
import com.lorrafen.lanvitec.config.LanviTecConfigAdapterV1
import com.lorrafen.lanvitec.model.Campaign
import com.lorrafen.lanvitec.ui.DialogLanviTecActivity
import com.lorrafen.lanvitec.ui.HtmlLanviTecActivity
import com.lorrafen.lifecycle.state.ApplicationStateSource
import com.lorrafen.modules.AppTestRunner
import io.reactivex.Observable
import android.graphics.Point
import campaign.cache.FileCacheStateManager
import lanvitec.cache.CacheFiles
import lanvitec.cache.CampaignCache
import lanvitec.cache.errors.CacheErrorHandler
import lanvitec.cache.manager.CampaignCacher
import lanvitec.cache.web.UrlCollector
import lanvitec.cache2.CampaignPool
import lanvitec.config.LanviTecConfig
import lanvitec.config.PromotionInfo
import lanvitec.network.CallbackRequester
import lanvitec.remote.LanviTecConfigDto
import lanvitec.tracking.ImpressionTracker
import analytics.TestActivities
import analytics.events.Analytics
import ads.storage.SharedPrefsAdsStorage
import app.ads.impression.StringImpressionId
import app.ads.params.AdEventEnricher
import app.ads.params.OrientationParamProvider
import app.ads.params.PersonalizedAdsParamProvider
import app.consent.ConsentState
import app.lanvitec.di.LanviTecDiFactory
import app.util.SystemClock2
import web.telemetry.ConnectionTelemetry
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import io.reactivex.Single
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import java.util.Collections

@RunWith(AppTestRunner::class)
class LanviTecScreensTest {

    /**
     * The dispatcher appends paths from the server's threads while the tests read them, hence the
     * synchronized list.
     */
    private val paths: MutableList<String> = Collections.synchronizedList(mutableListOf())
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                paths += request.path!!
                // Click paths get a 302 to a market link, missing.js gets a 404, and anything else
                // gets a 200 whose body names the path, which the cacher test reads back.
                return if (request.path!!.startsWith("/c/")) MockResponse().setResponseCode(302).setHeader("Location", "market://details?id=com.example.d")
                    .setHeadersDelay(300, TimeUnit.MILLISECONDS)   // a click answers after the dialog has closed
                else if (request.path!!.endsWith("missing.js")) MockResponse().setResponseCode(404)
                else MockResponse().setBody("body of ${request.path}")
            }
        }
        // Started at construction so that server.port is known when the campaign JSON is built.
        start()
    }

    private val main = TestScheduler()

    /**
     * Resets the scheduler and error handler hooks so that one test's replacements don't reach the
     * next, then stops the server.
     */
    @After
    fun stop() {
        RxAndroidPlugins.reset()
        RxJavaPlugins.reset()
        server.shutdown()
    }

    private fun config(main: String, rewarded: String): LanviTecConfig {
        val json = """{"main":{"enabled":1,"campaigns":[$main]},"rewarded":{"enabled":1,"campaigns":[$rewarded]}}"""
        val dto = GsonBuilder().registerTypeAdapter(LanviTecConfigDto::class.java, LanviTecConfigAdapterV1())
            .create().fromJson(json, LanviTecConfigDto::class.java)
        return CampaignConfigMapper.map(dto)
    }

    /**
     * Click and impression URLs point at the mock server's port, so tracking requests land in
     * paths; extra is spliced after impression_url and needs a leading comma.
     */
    private fun campaign(id: String, type: String, extra: String) =
        """{"promo_type":"$type","promo_id":"$id","s_start":2,"s_interval":1,"s_count":9,"app_package_name":"com.example.$id",
           "click_url":"http://127.0.0.1:${server.port}/c/$id","impression_url":"http://127.0.0.1:${server.port}/i/$id"$extra}"""

    /** The program's controller over one campaign, as the manager builds it, with the app's trackers stood in. */
    private fun controller(next: Campaign): LanviTecControllerImpl {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        val sessions = TestSessions().apply { start(1) }
        val connection = ConnectionManager.create(context)
        // The stub pool always hands out next and is never empty, and the stub cache reports every
        // campaign cached with no cache state. The app is always in the foreground and the network
        // always available.
        return LanviTecControllerImpl(
            ImpressionTracker(noLanviTecLogger, Single.never(), CallbackRequester(context, connection)), noLanviTecLogger,
            object : ApplicationStateSource {
                override fun isInForeground() = true
                override fun asObservable(startWithLastKnownState: Boolean): Observable<Int> = Observable.never()
            },
            sessions, TestActivities(), object : app.network.ConnectionManager2 { override fun isNetworkAvailable() = true },
            object : CampaignPool {
                override fun isEmpty() = false
                override fun nextCampaign(preferRewarded: Boolean) = next
                override fun addCampaign(campaign: Campaign) = Unit
                override fun removeCampaign(campaign: Campaign) = Unit
            },
            object : CampaignCache {
                override fun cache(campaigns: List<PromotionInfo>) = Unit
                override fun remove(campaigns: List<PromotionInfo>) = Unit
                override fun isCached(campaign: PromotionInfo) = true
                override fun getCacheState(campaign: PromotionInfo) = null
            })
    }

    /**
     * Shows next over a bare host activity and expects the controller to accept it. It checks that
     * the started intent targets HtmlLanviTecActivity for a rewarded campaign and
     * DialogLanviTecActivity otherwise, then builds that activity from the intent through setup so
     * its lifecycle reaches resumed.
     */
    private fun showAndOpen(next: Campaign): Activity {
        val game = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertTrue(controller(next).show(game, next.isRewarded))
        val intent = shadowOf(game).nextStartedActivity
        val type = if (next.isRewarded) HtmlLanviTecActivity::class.java else DialogLanviTecActivity::class.java
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    @Test
    fun aDialogCampaignShowsInItsActivityTracksItsClickAndCloses() {
        val events = mutableListOf<Int>()
        // Events are collected under a lock because the test reads the list while the subscription
        // may add to it from another thread.
        LanviTecManager.getInstance().observeNonRewardedEvents().subscribe { synchronized(events) { events += it } }
        val next = config(campaign("d1", "dialog", ""","title":"T","message":"M","close_btn":"Close","action_btn":"Go""""), "")
            .mainConfig.campaigns.single()

        val activity = showAndOpen(next)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()     // the button closes the dialog while the click is tracked
        // Both events are in as soon as the looper has run, before the 302 answer to the click,
        // delayed by 300 ms, can arrive.
        assertEquals(listOf(101, 102), synchronized(events) { events.toList() })
        // Polls until the click request reaches the server; the check below then shows that the
        // delayed answer adds no further event.
        waitFor("click tracked") { paths.any { it.startsWith("/c/d1") } && synchronized(events) { 102 in events } }

        assertTrue(paths.any { it.startsWith("/i/d1") })
        assertEquals(listOf(101, 102), synchronized(events) { events.toList() })
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anOfflineDialogCampaignClosesAndItsFailedTrackingRaisesNoUnhandledError() {
        val errors = Collections.synchronizedList(mutableListOf<Throwable>())
        RxJavaPlugins.setErrorHandler { errors += it }
        val time = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { time }   // the tracking retries wait on it
        // Starts a server only to take a free port and shuts it down at once, so connections to
        // that port are refused.
        val closed = MockWebServer().run { start(); port.also { shutdown() } }
        // Only the port in the click and impression URLs changes, so both tracking requests fail.
        val next = config(campaign("off", "dialog", ""","title":"T","message":"M","close_btn":"Close","action_btn":"Go"""")
            .replace(":${server.port}/", ":$closed/"), "").mainConfig.campaigns.single()

        val activity = showAndOpen(next)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        repeat(100) {   // past the last retry of the impression and the click
            time.advanceTimeBy(1, TimeUnit.SECONDS)
            // Each step also runs the main looper and sleeps briefly, so work on other threads can
            // progress between the virtual seconds.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertTrue(activity.isFinishing)
        // Failed tracking has to be handled inside the flow; anything reaching the RxJava error
        // handler would appear in this list.
        assertEquals(emptyList<Throwable>(), errors.toList())
    }

    @Test
    fun aRewardedCampaignRewardsAfterItsTimerAndOnlyThenTakesClicks() {
        RxAndroidPlugins.setMainThreadSchedulerHandler { main }  // the reward countdown ticks on the main thread
        val events = mutableListOf<Int>()
        LanviTecManager.getInstance().observeRewardedEvents().subscribe { synchronized(events) { events += it } }
        // A close_timer of 3 lies inside the kept range, so the reward falls due after three
        // seconds of the main scheduler.
        val next = config("", campaign("r1", "playable", ""","campaign_url":"http://127.0.0.1:${server.port}/p/r1.html","close_timer":3"""))
            .rewardedConfig.campaigns.single()
        // the rewarded ad the rewarded flow falls back to, as the ads wiring builds it
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        val connection = ConnectionManager.create(context)
        // Builds the provider through the DI factory with real storage, clock, analytics and
        // enricher, then creates an ad for impression id imp-1 and records its states.
        val provider = LanviTecDiFactory.createLanviTecProvider(SharedPrefsAdsStorage(context), SystemClock2(), Analytics,
            AdEventEnricher(ConnectionTelemetry(connection), OrientationParamProvider(context.resources),
                PersonalizedAdsParamProvider(ConsentState.getOrCreate(context))),
            connection, TestActivities(), TestSessions().apply { start(1) }, object : ApplicationStateSource {
                override fun isInForeground() = true
                override fun asObservable(startWithLastKnownState: Boolean): Observable<Int> = Observable.never()
            })
        val ad = provider.createAd(StringImpressionId("imp-1"))
        val adStates = mutableListOf<Int>()
        ad.observeState().subscribe { adStates += it }
        // The ad has to accept being shown on a fresh activity before the campaign itself is
        // opened.
        assertTrue(ad.showAd("level_end", Robolectric.buildActivity(Activity::class.java).setup().get()))

        val activity = showAndOpen(next) as HtmlLanviTecActivity
        val fragment = activity.supportFragmentManager.findFragmentByTag("TAG_DIALOG") as RewardedLanviTecDialog<*>
        val webView = fragment.webView!!
        assertEquals(next.let { (it as com.lorrafen.lanvitec.model.HtmlCampaign).campaignUrl }, shadowOf(webView).lastLoadedUrl)
        // The shadow web view loads nothing, so the test fires onPageFinished for the loaded URL
        // itself before advancing the countdown.
        shadowOf(webView).webViewClient.onPageFinished(webView, shadowOf(webView).lastLoadedUrl)
        // Two of the three seconds pass, so no reward is given yet.
        main.advanceTimeBy(2, TimeUnit.SECONDS)

        fragment.WebViewBridge().ctaClick()     // before the reward, the page's click is ignored
        assertEquals(listOf(101), synchronized(events) { events.toList() })
        assertFalse(fragment.isCancelable)

        // The third second completes the timer: the reward event follows and the fragment becomes
        // cancelable.
        main.advanceTimeBy(1, TimeUnit.SECONDS)
        assertEquals(listOf(101, 103), synchronized(events) { events.toList() })
        assertTrue(fragment.isCancelable)

        fragment.WebViewBridge().ctaClick()
        // Main-thread work runs only on the test scheduler, so each poll triggers its due actions
        // before looking for the click request.
        waitFor("click tracked") { main.triggerActions(); paths.any { it.startsWith("/c/r1") } && synchronized(events) { 102 in events } }
        assertEquals(listOf(101, 103, 102), synchronized(events) { events.toList() })
        assertEquals(listOf(0, 2, 3, 6, 7), adStates)   // shown, rewarded, closed
    }

    @Test
    fun campaignUrlsAreDownloadedToItsFolderAndAFailedDownloadLeavesNoCache() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Each page campaign's campaign_url is /<id>/page.html on the mock server.
        fun page(id: String) = campaign(id, "playable", ""","campaign_url":"http://127.0.0.1:${server.port}/$id/page.html"""")
        val (good, bad) = config(page("g") + "," + page("b"), "").mainConfig.campaigns.map { it as PromotionInfo }
        val errors = mutableListOf<String>()
        val states = FileCacheStateManager(context)
        // The error handler records the id of each campaign that fails, and the network is always
        // reported available.
        CampaignCacher(CallbackRequester(context, ConnectionManager.create(context)), context, CacheFiles(), states,
            object : CacheErrorHandler {
                override fun onCacheError(cacheableCampaign: PromotionInfo, error: Throwable) { errors += cacheableCampaign.id }
            },
            object : app.network.ConnectionManager2 { override fun isNetworkAvailable() = true },
            object : UrlCollector {   // the page's URLs, as the off-screen web view records them
                // Returns the campaign's name, which the read-back below shows fetches
                // /g/page.html, plus one asset; b's asset is missing.js, which the server answers
                // with a 404.
                override fun collectUrls(campaign: PromotionInfo) = Single.just(listOf(campaign.name,
                    "http://127.0.0.1:${server.port}/${campaign.id}/" + if (campaign.id == "b") "missing.js" else "app.js"))
                override fun setResolution(resolution: Point) = Unit
                override fun dispose() = Unit
            }
        ).apply { init() }.execute(listOf(good, bad)).blockingAwait()

        val state = states.readCacheState(good)!!
        assertEquals("body of /g/page.html", CacheFiles().getCachedFile(context, state, good.name)!!.readText())
        // The good page's state holds two entries, the page and app.js.
        assertEquals(2, state.urlsToFileNamesMap.size)
        // The failed campaign gets exactly one error, no saved state and no folder.
        assertEquals(listOf("b"), errors)
        assertNull(states.readCacheState(bad))
        assertFalse(CacheFiles().getCampaignDir(context, bad).exists())
    }
}
