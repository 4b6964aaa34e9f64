/*
 * Exercises the cross-promotion rules on parsed JSON. It covers how placements and close timers
 * are mapped, how the regular provider gives one answer per argument and skips installed apps, and
 * how the counted provider rotates and skips campaigns over the error threshold. It also checks
 * that an invalid cache state removes a campaign folder and that the caching web view client
 * serves cached files whole or by byte range. Campaign strings from the helpers go through the
 * Gson adapter and the mapper in config, and the domain config feeds each class under test.
 */
package lanvitec

import android.content.Context
import android.content.pm.PackageInfo
import android.net.Uri
import android.webkit.WebResourceRequest
import androidx.test.core.app.ApplicationProvider
import app.lanvitec.config.CampaignConfigMapper
import app.lanvitec.settings.PreferencesStorage
import app.webview2.CachingWebViewClient
import app.webview2.WebViewCallback
import campaign.cache.FileCacheStateManager
import campaign.cache.model.CampaignCacheState
import com.google.gson.GsonBuilder
import com.lorrafen.lanvitec.config.LanviTecConfigAdapterV1
import com.lorrafen.lanvitec.model.DialogCampaign
import com.lorrafen.lanvitec.model.PlayableCampaign
import lanvitec.cache.CacheFiles
import lanvitec.cache.errors.CacheErrorCounter
import lanvitec.cache2.CountedCampaignProvider
import lanvitec.cache2.RegularCampaignProvider
import lanvitec.config.LanviTecConfig
import lanvitec.config.PromotionInfo
import lanvitec.remote.LanviTecConfigDto
import lanvitec.tracking.LanviTecLogger
import com.lorrafen.lanvitec.model.Campaign
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LanviTecRulesTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Builds one campaign object whose package name is com.example.<id>; extra is spliced straight
     * after impression_url, so it must be empty or start with a comma.
     */
    private fun campaignJson(id: String, type: String, pkg: String, extra: String) =
        """{"promo_type":"$type","promo_id":"$id","s_start":2,"s_interval":1,"s_count":2,
           "app_package_name":"$pkg","click_url":"http://127.0.0.1/c/$id",
           "impression_url":"http://127.0.0.1/i/$id"$extra}"""

    private fun dialog(id: String) = campaignJson(id, "dialog", "com.example.$id",
        ""","title":"T","message":"M","close_btn":"Close","action_btn":"Go"""")

    /**
     * A null closeTimer leaves out the close_timer key entirely, while a timer of 20 appends
     * "close_timer":20.
     */
    private fun playable(id: String, closeTimer: Int? = null) = campaignJson(id, "playable", "com.example.$id",
        ""","campaign_url":"http://127.0.0.1/p/$id.html"""" + (closeTimer?.let { ",\"close_timer\":$it" } ?: ""))

    /**
     * Wraps the campaign strings into enabled main and rewarded placements, decodes them with
     * LanviTecConfigAdapterV1 registered for the DTO type, and maps the DTO to the domain config;
     * skipThreshold becomes cache_error_skip_threshold.
     */
    private fun config(main: List<String>, rewarded: List<String>, skipThreshold: Int = 0): LanviTecConfig {
        val json = """{"main":{"enabled":1,"campaigns":[${main.joinToString(",")}]},
            "rewarded":{"enabled":1,"campaigns":[${rewarded.joinToString(",")}]},
            "cache_error_skip_threshold":$skipThreshold}"""
        val dto = GsonBuilder().registerTypeAdapter(LanviTecConfigDto::class.java, LanviTecConfigAdapterV1())
            .create().fromJson(json, LanviTecConfigDto::class.java)
        return CampaignConfigMapper.map(dto)
    }


    @Test
    fun rewardedCloseTimerIsBoundedAndDialogsStayNonRewarded() {
        val config = config(
            main = listOf(dialog("d1"), playable("m1", closeTimer = 20)),
            rewarded = listOf(dialog("d2"), playable("r1", 20), playable("r2", 45), playable("r3", 0))
        )
        assertEquals(listOf("d1", "m1"), config.mainConfig.campaigns.map { it.id })
        assertTrue(config.mainConfig.campaigns[0] is DialogCampaign)
        // The main placement keeps the dialog, and its playable gets a close timer of 0 although
        // the JSON gave 20.
        assertEquals(0L, config.mainConfig.campaigns[1].closeTimerSeconds)
        // the dialog campaign is dropped from the rewarded placement; timers outside 1..30 become 15
        assertEquals(listOf("r1" to 20L, "r2" to 15L, "r3" to 15L),
            config.rewardedConfig.campaigns.map { it.id to it.closeTimerSeconds })
        assertTrue(config.rewardedConfig.campaigns.all { it is PlayableCampaign && it.isRewarded })
    }

    @Test
    fun regularProviderAnswersOncePerSessionAndSkipsInstalledApps() {
        // Marks com.example.a as installed in the shadow package manager, so campaign a is passed
        // over and b comes out first.
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = "com.example.a" })
        val storage = PreferencesStorage(context)
        val provider = RegularCampaignProvider(context, storage, CacheErrorCounter(storage, noLanviTecLogger))
        provider.setConfig(config(main = listOf(playable("a"), playable("b")), rewarded = emptyList()).mainConfig)

        // A second call with the same argument 7 gets null, while the new argument 8 gets b again.
        assertEquals("b", provider.getCampaign(7)?.id)
        assertNull(provider.getCampaign(7))
        assertEquals("b", provider.getCampaign(8)?.id)
    }

    @Test
    fun countedProviderRotatesAndSkipsCampaignsOverTheErrorThreshold() {
        val storage = PreferencesStorage(context)
        val errors = CacheErrorCounter(storage, noLanviTecLogger)
        val config = config(main = emptyList(), rewarded = listOf(playable("x"), playable("y"), playable("z")), skipThreshold = 2)
        // The counter receives the config, which carries the skip threshold of 2, before any error
        // is reported.
        errors.onConfigReceived(config)
        val provider = CountedCampaignProvider(context, storage, errors)
        provider.setConfig(config.rewardedConfig)

        // Each fetched campaign is removed at once with the same argument, and the fourth fetch
        // wraps round to x.
        val shown = (1..4).map { provider.getCampaign(1)!!.also { c -> provider.removeCampaign(c, 1) }.id }
        assertEquals(listOf("x", "y", "z", "x"), shown)

        val y = config.rewardedConfig.campaigns[1] as PromotionInfo
        // One error leaves y under the threshold; the second brings its count to 2.
        errors.onCacheError(y, RuntimeException("404"))
        assertFalse(errors.isSkipThresholdReached(y))
        errors.onCacheError(y, RuntimeException("404"))
        assertTrue(errors.isSkipThresholdReached(y))
        // After x, y, z, x the rotation stands at y, which is now over its threshold, so z comes
        // out instead.
        assertEquals("z", provider.getCampaign(1)?.id)
    }

    @Test
    fun invalidCacheStateDeletesTheCampaignFolder() {
        val campaign = config(main = listOf(playable("c")), rewarded = emptyList()).mainConfig.campaigns[0] as PromotionInfo
        // Creates the campaign folder holding one file, which the state below maps from
        // campaign.name.
        val dir = CacheFiles().getCampaignDir(context, campaign).apply { mkdirs() }
        File(dir, "page").writeText("<html/>")
        val state = CampaignCacheState("c", mapOf(campaign.name to "page"), true, 0L, CampaignCacheState.Orientation.PORTRAIT)

        // blockingAwait waits for the update to complete, after which the whole folder is expected
        // to be gone.
        FileCacheStateManager(context).updateCacheState(campaign, state).blockingAwait()

        assertFalse(dir.exists())
    }

    @Test
    fun cachedFileIsServedAndRangeRequestIsAnswered206() {
        val url = "http://127.0.0.1/p/v.mp4"
        // Ten bytes, 0 to 9, are written as f1 in the cache directory of v, and the state maps the
        // video URL to that file name.
        val dir = CacheFiles().getCacheDirectory(context, "v").apply { mkdirs() }
        File(dir, "f1").writeBytes(ByteArray(10) { it.toByte() })
        val state = CampaignCacheState("v", mapOf(url to "f1"), false, 0L, CampaignCacheState.Orientation.LANDSCAPE)
        val client = CachingWebViewClient(context, object : WebViewCallback {
            override fun onPageStarted2() = Unit
            override fun onPageFinished2() = Unit
            override fun onReceivedError2() = Unit
        }, state)

        // Minimal request stub in which only the URL and the headers vary.
        fun request(target: String, headers: Map<String, String>) = object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse(target)
            override fun isForMainFrame() = false
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = headers
        }

        val whole = client.shouldInterceptRequest(null, request(url, emptyMap()))!!
        assertEquals("video/mp4", whole.mimeType)
        assertEquals(10, whole.data.readBytes().size)
        // The open range bytes=4- runs from byte 4 to the last byte 9 of 10, so Content-Range is
        // bytes 4-9/10 and six bytes come back.
        val range = client.shouldInterceptRequest(null, request(url, mapOf("Range" to "bytes=4-")))!!
        assertEquals(206, range.statusCode)
        assertEquals("bytes 4-9/10", range.responseHeaders["Content-Range"])
        // the body and its length are the asked part alone
        assertEquals("6", range.responseHeaders["Content-Length"])
        assertEquals((4..9).map { it.toByte() }, range.data.readBytes().toList())
        // A URL absent from the state's map gets null, which leaves the request to the web view's
        // own loading.
        assertNull(client.shouldInterceptRequest(null, request("http://127.0.0.1/other.js", emptyMap())))
    }
}

/** Cross-promo analytics left out. */
internal val noLanviTecLogger = object : LanviTecLogger {
    // Every callback returns Unit, so tests here and in LanviTecScreensTest can pass it wherever a
    // logger is required.
    override fun logRequested(rewarded: Boolean) = Unit
    override fun logShow(campaign: Campaign) = Unit
    override fun logClick(campaign: Campaign) = Unit
    override fun logClose(campaign: Campaign) = Unit
    override fun logMissclick(campaign: Campaign) = Unit
    override fun logCacheError(campaign: PromotionInfo, error: Throwable) = Unit
    override fun logTrackStatus(campaign: Campaign, statusCode: Int, errorCode: Int) = Unit
}
