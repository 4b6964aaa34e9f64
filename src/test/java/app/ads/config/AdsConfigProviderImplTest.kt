/*
 * Robolectric tests for AdsConfigProviderImpl, run against the app's default config API. Each test
 * stores encrypted JSON with the fragment under an "ads" key and reads back the mapped AdsConfig.
 * The first test checks how one stored config maps onto network, mediator, native and analytics
 * settings. The second test checks the order of updates: a disabled config is exposed until an
 * enabled one is stored, and a later disabled one does not replace it. After each test, an empty
 * config is stored again.
 */
package app.ads.config

import android.os.Looper
import com.lorrafen.modules.AppTestRunner
import config.storage.encryptConfig
import e.h.config.AppInfoFactory
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class AdsConfigProviderImplTest {

    private val configApi = AppInfoFactory.getDefault()

    /**
     * Idling the main looper runs any callbacks that the save posted before the test goes on.
     */
    private fun store(ads: String) {
        configApi.saveConfig(encryptConfig("""{"ads":$ads}"""))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Polls up to 200 times at 20 ms, about 4 s, idling the looper each round. It returns the last
     * config even if the predicate never held, so the caller's assertion reports the failure.
     */
    private fun awaitConfig(provider: AdsConfigProvider, until: (AdsConfig) -> Boolean): AdsConfig {
        repeat(200) {
            if (until(provider.config)) return provider.config
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return provider.config
    }

    @After
    fun restoreStoredConfig() {
        // Clears the stored ads settings so they do not carry into the next test.
        configApi.saveConfig(encryptConfig("{}"))
    }

    @Test
    fun storedAdsConfigComesOutMappedForTheAdManagers() {
        store(
            """{"enabled":1,"interstitial":{"mediator":{"enabled":1}},"native":{"placements":["menu"]},
            "networks":{"mopub":{"mediator":{"inter_adunit":"inter-unit","native_adunit":"native-unit"}}},
            "analytics_events":{"ad_fire_avg_impression_7d":4,"ad_fire_avg_banner_impression_7d":50}}"""
        )

        val config = AdsConfigProviderImpl(configApi).config

        assertTrue(config.isEnabled)
        assertEquals("inter-unit", config.moPubConfig.mediatorConfig.interstitialAdUnitId)
        assertTrue(config.mediatorConfig.interstitialConfig.isEnabled)
        assertTrue(config.mediatorConfig.nativeConfig.isEnabled)
        // The stored JSON has no banner section, and the banner mediator is expected to come out
        // disabled.
        assertFalse(config.mediatorConfig.bannerConfig.isEnabled)
        assertTrue(config.nativeAdConfig.isEnabled())
        assertEquals(setOf("menu"), config.nativeAdConfig.placements)
        assertEquals(4, config.analyticsConfig.averageInterImpressionCount7d)
        assertEquals(50, config.analyticsConfig.averageBannerImpressionCount7d)
    }

    @Test
    fun disabledConfigComesOutDisabledUntilTheFirstEnabledOneArrivesThenLaterOnesAreDropped() {
        store("""{"enabled":0}""")
        // subscribed on this thread, so the provider listens before the next store (no race with io)
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        val provider = AdsConfigProviderImpl(configApi)
        // The handler is cleared right after construction, so only the initial subscription ran on
        // trampoline.
        RxJavaPlugins.setIoSchedulerHandler(null)
        assertFalse(provider.config.isEnabled)

        store("""{"enabled":1,"networks":{"mopub":{"mediator":{"inter_adunit":"late-unit"}}}}""")
        val enabled = awaitConfig(provider) { it.isEnabled }
        assertTrue(enabled.isEnabled)
        assertEquals("late-unit", enabled.moPubConfig.mediatorConfig.interstitialAdUnitId)

        store("""{"enabled":0}""")
        // The wait runs the full ~4 s because the disabled config never shows up. The assertion
        // then checks that the provider still reports enabled.
        assertTrue(awaitConfig(provider) { !it.isEnabled }.isEnabled)
    }
}
