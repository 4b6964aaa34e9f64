/*
 * Steps a skip countdown view with a 5000 ms offset through three update calls and checks its
 * label, clickability and visibility. It also checks what the VAST view controller does with the
 * skip events received through its listener adapter: it counts shows and hides, and hides the
 * control bar's close button once skip is offered.
 */
package app.overlay

import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.hyprmx.android.sdk.activity.HyprMXVastViewController
import com.hyprmx.android.sdk.assert_.ThreadAssert
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SkipCountdownViewTest {

    @Test
    fun countsDownInWholeSecondsThenOffersSkipAndHidesTheCloseButton() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val controller = HyprMXVastViewController(ControlBarView(context, showCloseButton = true))
        val view = SkipCountdownView(context, 5000, ThreadAssert())
        view.setSkipControllerListener(controller.SkipListenerAdapter())
        val label = view.getChildAt(0) as TextView

        view.update(elapsed = 999, delta = 1000)
        assertEquals("Skip in 05", label.text.toString())   // 4001 ms left rounds up
        assertFalse(view.isClickable)

        // At elapsed 5000, equal to the offset, no time is left, so the label turns to Skip, the
        // view becomes clickable and the listener's shown event fires once.
        view.update(elapsed = 5000, delta = 1000)
        assertEquals("Skip", label.text.toString())
        assertTrue(view.isClickable)
        assertEquals(View.VISIBLE, view.visibility)
        assertEquals(1, controller.skipShownCount)
        assertEquals(View.INVISIBLE, controller.controlBar().getChildAt(0).visibility) // the close button

        view.update(elapsed = 8001, delta = 1000)    // three seconds after the offset it hides once
        assertEquals(View.GONE, view.visibility)
        assertEquals(1, controller.skipHiddenCount)
    }
}
