/*
 * Parses server JSON with Gson into AdsConfigDto and maps it through MoPubMediatorMapper. It
 * checks the timeouts, partner flags and per-format ad units, as well as the defaults used when no
 * config is given.
 */
package ads.mapper.mopub

import ads.config.dto.AdsConfigDto
import com.google.gson.Gson
import com.lorrafen.ads.AdNetwork
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class MoPubMediatorMapperTest {

    private fun map(json: String) =
        MoPubMediatorMapper().createMediatorSettings(Gson().fromJson(json, AdsConfigDto::class.java))

    @Test
    fun serverConfigGivesTimeoutsInRangeDisabledPartnersAndFormatsWithAdUnits() {
        // Timeouts are in seconds in the JSON and in millis after mapping, so 5 becomes 5_000. A
        // partners_enabled value of 0 turns a partner off and 1 turns it on, and an entry with an
        // unknown name does not break the mapping.
        val config = map(
            """{"networks":{"mopub":{"banner_attempt_timeout":5,"inter_attempt_timeout":100,
            "partners_enabled":{"applovin":0,"mytarget":1,"nobody":0},
            "mediator":{"banner_adunit":"b-unit","inter_adunit":""}}}}"""
        )
        assertEquals(5_000L, config.bannerAttemptTimeoutMillis)
        // 100 s is above the interstitial bound: the default stands.
        assertEquals(30_000L, config.interAttemptTimeoutMillis)
        // The JSON has no rewarded timeout, so rewarded keeps 30_000, the same default the
        // rejected interstitial value falls back to.
        assertEquals(30_000L, config.rewardedAttemptTimeoutMillis)
        assertFalse(config.isPartnerEnabled(AdNetwork.APPLOVIN))
        assertTrue(config.isPartnerEnabled(AdNetwork.MYTARGET))
        // A non-empty ad unit enables its format, and the empty inter_adunit leaves interstitial
        // disabled.
        assertTrue(config.mediatorConfig.isBannerEnabled)
        assertEquals("b-unit", config.mediatorConfig.bannerAdUnitId)
        assertFalse(config.mediatorConfig.isInterstitialEnabled)
    }

    @Test
    fun missingConfigGivesDefaultsAndNoFormat() {
        // With a null config, banner and native default to 10_000, partners default to enabled and
        // no format is on.
        val config = MoPubMediatorMapper().createMediatorSettings(null)
        assertEquals(10_000L, config.bannerAttemptTimeoutMillis)
        assertEquals(10_000L, config.nativeAdAttemptTimeoutMillis)
        assertTrue(config.isPartnerEnabled(AdNetwork.APPLOVIN))
        assertFalse(config.mediatorConfig.isRewardedEnabled)
    }
}
