/*
 * Starts the ad browser activity and the ad activity under Robolectric. Given a click URL and the
 * popup flag in its intent, the browser must load that URL in a WebView placed as the first child
 * of the content view, anchored to the bottom. Started with no ad, the ad activity must finish
 * itself during setup.
 */
package com.lorrafen.ads.safety.easyad

import android.content.Intent
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EasyAdScreensTest {

    @Test
    fun browserLoadsTheClickUrlAndAsPopupTakesTheLowerHalf() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), EasyAdBrowserActivity::class.java)
            .putExtra("KEY_CLICK_URL", "http://localhost/landing")
            .putExtra("KEY_IS_POPUP", true)
        val activity = Robolectric.buildActivity(EasyAdBrowserActivity::class.java, intent).setup().get()

        val webView = activity.findViewById<FrameLayout>(android.R.id.content).getChildAt(0) as WebView
        assertEquals("http://localhost/landing", shadowOf(webView).lastLoadedUrl)
        val params = webView.layoutParams as FrameLayout.LayoutParams
        assertEquals(android.view.Gravity.BOTTOM, params.gravity)
        // MATCH_PARENT and WRAP_CONTENT are both negative, so a positive height means the popup
        // was given a fixed pixel height.
        assertTrue(params.height > 0)
    }

    @Test
    fun adScreenWithoutAnAdClosesAtOnce() {
        val activity = Robolectric.buildActivity(EasyAdActivity::class.java).setup().get()
        assertTrue(activity.isFinishing)
    }
}
