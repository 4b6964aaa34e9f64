/*
 * Configures an interstitial that has both the mediator and a post-bid AdMob unit priced at 50.0,
 * and checks that the post-bid ad is cached, shown in AdMob's AdActivity and closed. The safety
 * config lists admob_dalvavel among the networks whose ignored close taps it tracks, so the shown
 * screen's content must be wrapped in an AdWrapFrameLayout.
 */
package com.lorrafen.ads.unity

import android.view.ViewGroup
import analytics.waitFor
import com.google.android.gms.ads.AdActivity
import com.lorrafen.ads.safety.adtracker.AdWrapFrameLayout
import com.lorrafen.modules.AppTestRunner
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class AdsPostBidInterstitialTest {

    @Test
    fun aShownPostBidInterstitialCountsAsShowingAndItsScreenIsWrapped() {
        // the AdMob post-bid ad unit is priced above the mediator's ad, so it wins the load cycle
        val ads = AdsSession("""{"interstitial":{"placements":["level_end"],"mediator":{"enabled":1},
            "dalvavel":{"networks":["admob_dalvavel"]}},
            "networks":{"mopub":{"mediator":{"inter_adunit":"i-unit"}},"admob":{"dalvavel":{"inter_adunits":{"50.0":"i-high"}}}},
            "safety":{"close_click_ignored":{"inter_enabled":1,"inter_networks":["admob_dalvavel"]}}}""")
        AdsPlugin.EnableInterstitial()
        waitFor("cached", 30_000) { "cached" in ads.states("EAInterstitialStateChanged") }

        assertTrue(AdsPlugin.ShowInterstitial("level_end"))
        // Whichever of the game activity or the application context started the ad screen supplies
        // the intent.
        val intent = shadowOf(ads.activity).nextStartedActivity ?: shadowOf(ads.context).nextStartedActivity
        // the AdMob screen reports the ad shown as it is created, before the safety code looks at it
        val screen = Robolectric.buildActivity(AdActivity::class.java, intent).setup()
        assertTrue(screen.get().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) is AdWrapFrameLayout)
        screen.pause().stop().destroy()
        waitFor("interstitial closed") { "closed" in ads.states("EAInterstitialStateChanged") }
    }
}
