// Stand-in for the BidMachine SDK (the README names it): how its full-screen ads show.
package io.bidmachine

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

/**
 * A plain full-screen ad laid over [activity]'s content: a tap on the body is a click, the button
 * closes it. [onClose] gets whether the ad was watched to its end (the close button is only there after it).
 */
internal class FullscreenAdView(
    activity: Activity,
    label: String,
    onClick: () -> Unit,
    private val onClose: (finished: Boolean) -> Unit
) : FrameLayout(activity) {

    init {
        setBackgroundColor(Color.DKGRAY)
        isClickable = true
        setOnClickListener { onClick() }
        addView(TextView(activity).apply {
            text = label
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(Button(activity).apply {
            text = "Close"
            setOnClickListener { close() }
        }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        activity.addContentView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun close() {
        (parent as? ViewGroup)?.removeView(this)
        // Always true in this stub, even for an ad closed early; the BidMachine SDK passes false
        // then, and gives no reward.
        onClose(true)
    }
}
