/*
 * Starts an ads session whose server config has enabled set to 0 and checks that the module
 * reports itself disabled, that a show is refused after the game enables interstitials, and that
 * the game hears only the idle state.
 */
package com.lorrafen.ads.unity

import android.os.Looper
import com.lorrafen.modules.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class AdsDisabledTest {

    @Test
    fun adsSwitchedOffOnTheServerReportTheModuleDisabledAndSkipTheGameCalls() {
        val ads = AdsSession("""{"enabled":0,"interstitial":{"placements":["level_end"]}}""")

        assertTrue(ads.sent("ad_module_disabled"))
        AdsPlugin.EnableInterstitial()
        assertFalse(AdsPlugin.ShowInterstitial("level_end"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("idle"), ads.states("EAInterstitialStateChanged"))
    }
}
