/*
 * Checks the native ad renderers against their shared layout under Robolectric. createAdView first
 * inflates a view, and renderAdView then binds an ad's texts into that view by id. The tests find
 * views through the layout's R ids, so renaming an id breaks them.
 */
package ads.nativead.renderer

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import ads.manager.R
import androidx.test.core.app.ApplicationProvider
import com.mopub.nativeads.BaseNativeAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NativeAdRendererTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun staticRendererInflatesNativeAdBaseAndBindsTheAd() {
        val renderer = StaticAdRenderer()
        val view = renderer.createAdView(context, null)
        renderer.renderAdView(view, BaseNativeAd("Title", "Body", "Install"))

        assertEquals("Title", view.findViewById<TextView>(R.id.native_ad_title).text.toString())
        assertEquals("Install", view.findViewById<TextView>(R.id.native_ad_call_to_action).text.toString())
        // The icon is not part of the inflated layout. It is added as the placeholder frame's
        // first child and carries the id native_ad_icon.
        val icon = view.findViewById<FrameLayout>(R.id.native_ad_icon_placeholder).getChildAt(0)
        assertEquals(R.id.native_ad_icon, icon.id)
        assertNotNull(view.findViewById(R.id.native_ad_main))
        assertNotNull(view.findViewById(R.id.native_ad_options))
    }

    @Test
    fun rendererWithoutOptionsViewHidesTheOptionsFrame() {
        // Only createAdView is called, so the options frame is already hidden and empty before any
        // ad is bound.
        val view = GooglePlayAdRenderer().createAdView(context, null)

        val options = view.findViewById<FrameLayout>(R.id.native_ad_options_placeholder)
        assertEquals(View.GONE, options.visibility)
        assertEquals(0, options.childCount)
    }
}
