/*
 * Runs the interstitial and the rewarded ad through the mediator config of AdsSession, from
 * caching to close, and checks the state messages each one sends to the game. Each showing ad's
 * screen is built from the intent the SDK started, then paused, stopped and destroyed to close it.
 * A click on the child inside the wrapper gives the interstitial its clicked state.
 */
package com.lorrafen.ads.unity

import android.view.ViewGroup
import analytics.waitFor
import com.lorrafen.ads.safety.adtracker.AdWrapFrameLayout
import com.lorrafen.modules.AppTestRunner
import com.mopub.mobileads.MoPubFullscreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(AppTestRunner::class)
class AdsFullscreenTest {

    @Test
    fun interstitialAndRewardedShowAndReportTheirStatesToUnity() {
        val ads = AdsSession(MEDIATOR_ADS)
        AdsPlugin.EnableInterstitial()
        AdsPlugin.EnableRewarded()
        // Both formats load at once; the wait ends only when each has sent cached, within 30 s.
        waitFor("cached", 30_000) { "cached" in ads.states("EAInterstitialStateChanged") && "cached" in ads.states("EARewardedStateChanged") }
        assertTrue(AdsPlugin.IsInterstitialCached("level_end") && AdsPlugin.IsRewardedCached("bonus"))
        // shop is not a configured interstitial placement, so this show is refused even with an ad
        // cached.
        assertFalse(AdsPlugin.ShowInterstitial("shop"))

        assertTrue(AdsPlugin.ShowInterstitial("level_end"))
        val interstitial = openScreen(ads)
        // the ad safety wraps the showing interstitial's screen to watch its close taps
        val wrapper = interstitial.get().findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        assertTrue(wrapper is AdWrapFrameLayout)
        (wrapper as ViewGroup).getChildAt(0).performClick()
        interstitial.pause().stop().destroy()
        waitFor("interstitial closed") { "closed" in ads.states("EAInterstitialStateChanged") }
        // distinct() folds repeated states, so the check is on the order in which each state first
        // appeared.
        assertEquals(listOf("idle", "cached", "shown", "clicked", "closed"), ads.states("EAInterstitialStateChanged").distinct())

        assertTrue(AdsPlugin.ShowRewarded("bonus"))
        openScreen(ads).pause().stop().destroy()
        waitFor("rewarded closed") { "closed" in ads.states("EARewardedStateChanged") }
        assertEquals(listOf("idle", "cached", "shown", "completed", "closed"), ads.states("EARewardedStateChanged").distinct())
    }

    /** The ad's screen that the SDK started opens in front of the game. */
    private fun openScreen(ads: AdsSession): ActivityController<MoPubFullscreenActivity> {
        // The SDK may start the ad screen from the game activity or from the application context,
        // so both are checked in turn.
        val intent = shadowOf(ads.activity).nextStartedActivity ?: shadowOf(ads.context).nextStartedActivity
        return Robolectric.buildActivity(MoPubFullscreenActivity::class.java, intent).setup()
    }
}
