/*
 * Robolectric tests of the rate prompt and of the help-center launch. The two dialog tests
 * subscribe to RateManager's show observable, build RateActivity, press one dialog button and
 * drain the main looper. They then check the codes that were emitted, that the activity is
 * finishing, and which activity, if any, was started. The help-center test passes ZendeskLauncher
 * a JSON map from field id to value. It polls until an activity start is recorded, then reads the
 * fields extra of that intent.
 */
package rate

import android.content.DialogInterface
import android.os.Build
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.unity.ZendeskLauncher
import com.lorrafen.modules.AppTestRunner
import com.lorrafen.rate.ui.RateActivity
import analytics.event.Event
import analytics.events.Analytics
import analytics.events.Analytics2
import analytics.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import zendesk.support.SupportScreen
import zendesk.support.guide.HelpCenterActivity

@RunWith(AppTestRunner::class)
class RateAndSupportTest {

    @Test
    fun rateDialogOkMarksRatedAndOpensTheStore() {
        val codes = mutableListOf<Int>()
        // The subscription is made before the activity is built, so codes emitted while the
        // activity is set up also go into the list.
        RateManager.getInstance().getShowObservable().subscribe { codes.add(it) }
        val activity = Robolectric.buildActivity(RateActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the main looper runs the work the click posted, so the asserts below see its
        // results.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(3, 2), codes)
        assertTrue(activity.isFinishing)
        // The started intent must carry a market link for this app's own package name.
        assertEquals("market://details?id=${activity.packageName}", shadowOf(activity.application).nextStartedActivity.dataString)
    }

    @Test
    fun rateDialogCancelIsTrackedAsLaterAndOpensNothing() {
        val codes = mutableListOf<Int>()
        val events = mutableListOf<String>()
        RateManager.getInstance().getShowObservable().subscribe { codes.add(it) }
        Analytics.subscribe(object : Analytics2 {
            override fun consume(event: Event) {
                // Only rate_popup events are kept. The list is locked because waitFor reads it
                // while consume may run on another thread.
                if (event.name.startsWith("rate_popup")) synchronized(events) { events.add(event.name) }
            }
        })
        val activity = Robolectric.buildActivity(RateActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Analytics delivery is awaited here, while the codes are checked directly after idling.
        waitFor("rate_popup_shown_later") { synchronized(events) { "rate_popup_shown_later" in events } }

        assertEquals(listOf(4, 2), codes)
        assertTrue(activity.isFinishing && !dialog.isShowing)
        // Null means no activity start was recorded, so Cancel opens no store page.
        assertNull(shadowOf(activity.application).nextStartedActivity)
    }

    @Test
    fun helpCenterOpensWithItsFields() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).get()
        ZendeskLauncher.showHelpCenterActivity(activity, "{\"42\":\"vip\"}")
        // Runs up to 101 rounds of idling plus a 20 ms sleep, about two seconds, because the
        // launch may finish later. peek does not consume the recorded start, so
        // nextStartedActivity below still returns it.
        for (i in 0..100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (shadowOf(activity).peekNextStartedActivity() != null) break
            Thread.sleep(20)
        }
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(HelpCenterActivity::class.java.name, intent.component!!.className)
        val fields = intent.getStringArrayExtra(SupportScreen.EXTRA_FIELDS)!!.toList()
        // The JSON field must appear as "42=vip", and the device model must sit under a fixed id
        // of its own. The whole list is the failure message.
        assertTrue(fields.toString(), "42=vip" in fields && "360000836112=${Build.MODEL}" in fields)
    }
}
