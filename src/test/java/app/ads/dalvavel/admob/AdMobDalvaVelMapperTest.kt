/*
 * Maps a server-style JSON ads config through AdConfigFactory and checks the AdMob auction config
 * for each format. In the sample, banner is enabled with two price-keyed ad units. Interstitial
 * has an ad unit but is switched off in its own section. Rewarded gets nothing.
 */
package app.ads.dalvavel.admob

import ads.config.dto.AdsConfigDto
import ads.manager.AdProvider
import ads.manager.AdType
import app.ads.config2.AdConfigFactory
import app.ads.manager.sdk.admob.config.AdMobConfigImpl
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class AdMobDalvaVelMapperTest {

    // Through the whole config mapping, as the config provider maps what the server sends.
    private fun map(json: String) = AdConfigFactory().map(Gson().fromJson(json, AdsConfigDto::class.java)).adMobConfig

    @Test
    fun adUnitsAndFloorsFromTheConfigReachTheAdMobConfigOnlyForListedFormats() {
        val config = map(
            """{"banner":{"dalvavel":{"networks":["admob_dalvavel"],"price_floor_step":0.3}},
            "interstitial":{"dalvavel":{"enabled":0,"networks":["admob"]}},
            "networks":{"admob":{"dalvavel":{"banner_adunits":{"0.504":"b-low","1.2":"b-high"},
            "inter_adunits":{"2.0":"i-unit"},"banner_step":0.25,"banner_priority":2}}}}"""
        )
        val banner = config.dalvaVelBannerConfig
        assertTrue(banner.isEnabled)
        // Prices are rounded to cents; the configured step and priority win over the fallbacks.
        assertEquals(mapOf(0.5 to "b-low", 1.2 to "b-high"), banner.adUnitIds)
        assertEquals(0.25, banner.auctionConfig.step, 0.0)
        assertEquals(2, banner.auctionConfig.priority)
        // Switched off in the interstitial section: ad units alone do not enable it.
        assertFalse(config.dalvaVelInterstitialConfig.isEnabled)
        // No inter_step is configured, so the step here is the fallback 1.0.
        assertEquals(1.0, config.dalvaVelInterstitialConfig.auctionConfig.step, 0.0)
        // Rewarded has no ad units: off, with an empty table.
        assertFalse(config.dalvaVelRewardedConfig.isEnabled)
        assertTrue(config.dalvaVelRewardedConfig.adUnitIds.isEmpty())
        // The cast reaches isEnabled on the implementation. canAuction then follows each format's
        // own enabled flag: true for banner, false for interstitial.
        assertTrue((config as AdMobConfigImpl).isEnabled)
        assertTrue(config.canAuction(AdType.BANNER, AdProvider.DALVAVEL))
        assertFalse(config.canAuction(AdType.INTERSTITIAL, AdProvider.DALVAVEL))
    }
}
