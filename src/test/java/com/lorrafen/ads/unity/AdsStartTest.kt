/*
 * Starts ads with the mediator config, sets a level attempt, then shows and hides the banner. The
 * banner is found by a depth-first search of the game window's views.
 */
package com.lorrafen.ads.unity

import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import ads.manager.AdsManager
import analytics.waitFor
import com.lorrafen.ads.networks.mopub.mediator.banner.MoPubBannerView
import com.lorrafen.modules.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class AdsStartTest {

    /**
     * Returns the first visible mediator banner view in depth-first order under view, or null when
     * none is visible.
     */
    private fun shownBanner(view: View): View? = when {
        view is MoPubBannerView && view.visibility == View.VISIBLE -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { shownBanner(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun adsStartAndTheBannerShowsAtTheBottomUntilHidden() {
        val ads = AdsSession(MEDIATOR_ADS)
        AdsPlugin.SetLevelAttempt(3)
        // The ads manager's status must follow the level attempt just set, 3.
        assertEquals(3, AdsManager.getDefault().getAdsStatus())

        AdsPlugin.EnableBanner()
        AdsPlugin.ShowBanner("menu", "bottom")
        val root = ads.activity.window.decorView
        waitFor("banner", 30_000) { shownBanner(root) != null }
        val strip = shownBanner(root)!!.parent as View
        // The banner's parent strip must be bottom-aligned. The mask keeps only the vertical bits,
        // so any horizontal gravity set on the strip does not affect the check.
        assertEquals(Gravity.BOTTOM, (strip.layoutParams as FrameLayout.LayoutParams).gravity and Gravity.VERTICAL_GRAVITY_MASK)

        AdsPlugin.HideBanner()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, shownBanner(root))
    }
}
