/*
 * Tracks taps on an ad inside AdWrapFrameLayout through BaseAdTracker, with an AreaClickTracker
 * given only the corner regions sized by the close-button dimension. When a click is reported as
 * ignored, it logs an analytics event. On the first such report it also adds a close button to the
 * wrapper that finishes the activity. The button is the only state this class adds, and destroy()
 * detaches and clears it before the base teardown runs.
 */
package ad.closeclick

import android.app.Activity
import android.graphics.BitmapFactory
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.app.ads.R
import safety.module.SafetyModule
import ad.safety.tracker.AreaClickTracker
import ad.safety.tracker.BaseAdTracker
import lifecycle.activity.tracking.ActivityQueries
import com.lorrafen.ads.safety.adtracker.AdWrapFrameLayout
import com.explorestack.iab.vast.view.CircleCountdownView
import androidx.core.view.ViewCompat

internal class CloseClickAd(
    activity: Activity,
    adWrapFrameLayout: AdWrapFrameLayout,
    activityTracker: ActivityQueries,
    clickTimeoutMillis: Long,
    private val closeClickIgnoredLogger: CloseClickIgnoredLogger
) : BaseAdTracker(
    TAG,
    activity,
    adWrapFrameLayout,
    activityTracker,
    clickTimeoutMillis,
    AreaClickTracker(activity, AreaClickTracker.createCornerRegions(R.dimen.ad_close_click_button_size))
) {

    /**
     * Null until the first ignored click adds the button, and null again after destroy(); the null
     * check in onClickIgnored relies on this to avoid adding duplicate buttons.
     */
    private var closeButton: View? = null

    override fun destroy() {
        // Clearing the listener before removing the view means the removed view no longer holds
        // the lambda that finishes the activity.
        closeButton?.run {
            setOnClickListener(null)
            adWrapFrameLayout?.removeView(this)
        }
        closeButton = null

        // Called last, so adWrapFrameLayout is still read above before the base class runs its own
        // teardown.
        super.destroy()
    }

    override fun onClickIgnored() {
        closeClickIgnoredLogger.log()

        // the first ignored click adds a button that force closes the ad
        if (closeButton == null) {
            // If the wrapper is null, nothing is added and closeButton stays null, so a later
            // ignored click tries again.
            adWrapFrameLayout?.let { addCloseButton(it) }
        }
    }

    /**
     * Builds the button from the close icon, sizes it to the same dimension used for the corner
     * click regions, and attaches it to the wrapper.
     */
    private fun addCloseButton(adViewGroup: ViewGroup) {
        val closeButton = CircleCountdownView(adViewGroup.context)
        closeButton.setImage(BitmapFactory.decodeResource(adViewGroup.context.resources, R.drawable.icon_close))

        val size = adViewGroup.context.resources.getDimensionPixelSize(R.dimen.ad_close_click_button_size)
        // The button is square at that size; with only Gravity.END, FrameLayout places it at the
        // top of the end edge, which follows the layout direction.
        closeButton.layoutParams = FrameLayout.LayoutParams(size, size, Gravity.END)

        val padding = adViewGroup.context.resources.getDimensionPixelSize(R.dimen.ad_close_click_button_padding)
        closeButton.setPadding(padding, padding, padding, padding)

        closeButton.d(100f, 0)
        closeButton.setOnClickListener {
            SafetyModule.logInfo("$TAG force close button clicked")
            // If getActivity() returns null, the click does nothing beyond the log line.
            getActivity()?.finish()
        }

        // The field is set before addView, so the guard in onClickIgnored already sees the button.
        this.closeButton = closeButton
        adViewGroup.addView(closeButton)

        // keeps the button clear of the display cutout
        ViewCompat.setOnApplyWindowInsetsListener(closeButton) { view, windowInsets ->
            windowInsets.displayCutout?.run {
                // The cast holds because FrameLayout.LayoutParams were set above; for example, a
                // safe top inset of 80 px pushes the button 80 px down.
                val layoutParams = view.layoutParams as FrameLayout.LayoutParams
                layoutParams.setMargins(safeInsetLeft, safeInsetTop, safeInsetRight, safeInsetBottom)
                view.layoutParams = layoutParams
            }

            // The insets are returned unchanged, so the listener does not consume them.
            windowInsets
        }
        // Requests a new insets pass, because the button is added after the window may already
        // have dispatched its insets.
        ViewCompat.requestApplyInsets(closeButton)
    }

    companion object {

        private const val TAG = "[CloseClick]"
    }

}
