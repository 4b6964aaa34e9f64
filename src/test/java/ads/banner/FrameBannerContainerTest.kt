/*
 * Checks that FrameBannerContainer adds one FrameLayout strip to the given content view, with its
 * height, margin and edge set by its arguments. Banners added to it go inside the strip and start
 * hidden, and destroy removes the strip again.
 */
package ads.banner

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FrameBannerContainerTest {

    @Test
    fun bannerStripSitsAtTheChosenEdgeWithItsMarginAndLeavesOnDestroy() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val content = activity.findViewById<FrameLayout>(android.R.id.content)
        // Children are counted first, so the strip is found at index before no matter what the
        // activity already put in content.
        val before = content.childCount

        // Arguments are the parent, strip height 150, margin 20 and the edge; with BOTTOM, the
        // margin goes on the bottom only.
        val bottom = FrameBannerContainer(content, 150, 20, BannerPosition.BOTTOM)
        val strip = content.getChildAt(before) as FrameLayout
        val params = strip.layoutParams as FrameLayout.LayoutParams
        assertEquals(150, params.height)
        assertEquals(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, params.gravity)
        assertEquals(20, params.bottomMargin)
        assertEquals(0, params.topMargin)

        val banner = View(activity)
        bottom.addView(banner)
        // A banner added to the container starts out GONE inside the strip.
        assertEquals(View.GONE, banner.visibility)
        assertEquals(strip, banner.parent)

        bottom.destroy()
        assertEquals(before, content.childCount)

        // The TOP container is not kept; only its strip's margins are checked, which are now on
        // the top edge.
        FrameBannerContainer(content, 150, 20, BannerPosition.TOP)
        val top = content.getChildAt(before).layoutParams as FrameLayout.LayoutParams
        assertEquals(20, top.topMargin)
        assertEquals(0, top.bottomMargin)
    }
}
