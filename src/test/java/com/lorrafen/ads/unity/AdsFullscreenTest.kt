package com.lorrafen.ads.unity

import android.view.ViewGroup
import analytics.waitFor
import com.lorrafen.modules.AppTestRunner
import com.mopub.mobileads.MoPubFullscreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class AdsFullscreenTest {

    @Test
    fun interstitialAndRewardedShowAndReportTheirStatesToUnity() {
        val ads = AdsSession(MEDIATOR_ADS)
        AdsPlugin.EnableInterstitial()
        AdsPlugin.EnableRewarded()
        waitFor("cached", 30_000) { "cached" in ads.states("EAInterstitialStateChanged") && "cached" in ads.states("EARewardedStateChanged") }
        assertTrue(AdsPlugin.IsInterstitialCached("level_end") && AdsPlugin.IsRewardedCached("bonus"))
        assertFalse(AdsPlugin.ShowInterstitial("shop"))

        assertTrue(AdsPlugin.ShowInterstitial("level_end"))
        watchScreen(ads, click = true)
        waitFor("interstitial closed") { "closed" in ads.states("EAInterstitialStateChanged") }
        assertEquals(listOf("idle", "cached", "shown", "clicked", "closed"), ads.states("EAInterstitialStateChanged").distinct())

        assertTrue(AdsPlugin.ShowRewarded("bonus"))
        watchScreen(ads, click = false)
        waitFor("rewarded closed") { "closed" in ads.states("EARewardedStateChanged") }
        assertEquals(listOf("idle", "cached", "shown", "completed", "closed"), ads.states("EARewardedStateChanged").distinct())
    }

    /** The ad's screen opens, is tapped or not, and is closed by the player. */
    private fun watchScreen(ads: AdsSession, click: Boolean) {
        val intent = shadowOf(ads.activity).nextStartedActivity ?: shadowOf(ads.context).nextStartedActivity
        val screen = Robolectric.buildActivity(MoPubFullscreenActivity::class.java, intent).setup()
        if (click) (screen.get().findViewById<ViewGroup>(android.R.id.content)).getChildAt(0).performClick()
        screen.pause().stop().destroy()
    }
}
