/*
 * Shows a rounded label that counts down to a skip offset in milliseconds and then offers a skip.
 * It is driven by repeated update calls that pass the elapsed time and the step since the previous
 * call. update rewrites the label, makes the view clickable once the offset is reached, and tells
 * the skip listener when the prompt appears or hides. The overridden setVisibility can force the
 * view visible near the offset. The listener must be set before the elapsed time enters the prompt
 * window, and both construction and update assert the main thread.
 */
package app.overlay

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.resources.R
import app.util.DensityUtils.DpConverter
import com.hyprmx.android.sdk.activity.HyprMXVastViewController
import com.hyprmx.android.sdk.assert_.ThreadAssert
import java.text.SimpleDateFormat
import java.util.Locale

class SkipCountdownView internal constructor(
        context: Context,
        private val skipOffset: Int,
        private val assert: ThreadAssert) : RelativeLayout(context) {

    /**
     * This interface has no members, so update casts the registered listener to the skip listener
     * adapter to reach its callbacks and the controller's control bar.
     */
    interface SkipListener

    private val timeFormat = SimpleDateFormat("ss", Locale.US)
    private val label: TextView
    /**
     * Holds the step passed to the most recent update; setVisibility reads it and performClick
     * clears it.
     */
    private var lastDelta = 0
    /**
     * True when the view was already visible at the moment the offset was reached, and in that
     * case it is never hidden afterwards.
     */
    var visibleWhenSkipOffsetReached: Boolean = false

    var skipOffsetReached: Boolean = false

    private var elapsedMillis = 0
    private var skipListener: SkipListener? = null
    /**
     * Set the first time the view is hidden, so the hide and its notification happen only once.
     */
    var alreadyHiddenAfterThreeSeconds: Boolean = false

    init {
        tag = SkipCountdownView::class.java.simpleName
        id = R.id.skipCountdown
        // The view starts hidden and not clickable, and update makes it visible and clickable when
        // the offset arrives.
        visibility = View.INVISIBLE
        isClickable = false
        assert.runningOnMainThread()
        label = TextView(context).apply {
            tag = SkipCountdownView::class.java.simpleName
            // Placeholder text that stays until the first update replaces it.
            text = getContext().getString(R.string.skipIn, 30)
            setSingleLine()
            setTextColor(Color.WHITE)
            val fontSize = 15
            setTextSize(TypedValue.COMPLEX_UNIT_PX, DpConverter.toPx(fontSize, context).toFloat())
            width = DpConverter.toPx(80, context)
            gravity = Gravity.CENTER
            setPadding(
                    0,
                    DpConverter.toPx(8, context),
                    0,
                    DpConverter.toPx(8, context))
            val shape = GradientDrawable()
            shape.cornerRadius = 12f
            shape.setColor(Color.BLACK)
            shape.alpha = 180
            background = shape
        }
        addView(label)
    }

    fun update(elapsed: Int, delta: Int) {
        assert.runningOnMainThread()
        this.elapsedMillis = elapsed
        lastDelta = delta

        // This value is positive while the offset still lies ahead.
        val skipIn = skipOffset - elapsed

        if (skipIn > 0) {
            // Rounds up to whole seconds before formatting, so 4200 ms left becomes 5000 and shows
            // as 05.
            val timeInSeconds = timeFormat.format((skipIn + 999) / 1000 * 1000)
            label.text = context.getString(R.string.skipCountdown, timeInSeconds)
        } else {
            label.text = context.getString(R.string.skipNow)
            // Clicks are accepted only from this point on, because setOnClickListener turns
            // clickability off.
            isClickable = true
            if (!skipOffsetReached) {
                skipOffsetReached = true
                // With a non-zero offset, the control bar's close button is hidden through the
                // listener adapter's outer controller when the skip first becomes available.
                if (skipOffset != 0) {
                    skipListener?.let {
                        (it as HyprMXVastViewController.SkipListenerAdapter).outer.controlBar().setCloseButtonVisible(false)
                    }
                }
                if(visibility == View.VISIBLE) {
                    visibleWhenSkipOffsetReached = true
                }
            }
        }
        // The prompt shows during the first three seconds after the offset, so with an offset of
        // 5000 the elapsed values 5000 to 7999 qualify.
        val shouldShow = elapsedMillis - skipOffset in 0..2999

        if (shouldShow) {
            visibility = View.VISIBLE
            (skipListener!! as HyprMXVastViewController.SkipListenerAdapter).onSkipAvailable()
        }
        // Hides the view more than three seconds past the offset, or when the last step was under
        // a second, unless it was already hidden once or was visible when the offset was reached.
        // With an offset of 5000 and an elapsed time of 8100, the difference of 3100 triggers
        // this.
        if ((elapsedMillis - skipOffset > 3000 || delta in 1..999) && !alreadyHiddenAfterThreeSeconds && !visibleWhenSkipOffsetReached) {
            visibility = View.GONE
            (skipListener!! as HyprMXVastViewController.SkipListenerAdapter).onSkipHidden()
            alreadyHiddenAfterThreeSeconds = true
        }
    }

    /**
     * Changes the visibility directly, bypassing the adjustment done in [setVisibility]
     */
    fun setVisibilityRaw(visibility: Int) {
        super.setVisibility(visibility)
    }

    override fun performClick(): Boolean {
        // clear the last delta so setVisibility no longer forces the label visible
        lastDelta = 0

        return super.performClick()
    }

    /**
     * Registering a listener makes a view clickable, so clickability is turned off again until
     * update reaches the offset.
     */
    override fun setOnClickListener(l: View.OnClickListener?) {
        super.setOnClickListener(l)
        isClickable = false
    }

    fun setSkipControllerListener(skipControllerListener: SkipListener) {
        this.skipListener = skipControllerListener
    }

    /**
     * From one second before to three seconds after the offset, and when the last step was at
     * least 1000 ms, any requested visibility is replaced with VISIBLE. For example, with an
     * offset of 5000, an elapsed time of 4500 and a 1000 ms step, a GONE request still shows the
     * view.
     */
    override fun setVisibility(visibility: Int) {
        val skipIn = elapsedMillis - skipOffset
        val shouldShow = skipIn > -1000 && skipIn < 3000 && lastDelta >= 1000

        // around the skip offset the label stays visible while the last delta was at least a second
        super.setVisibility(if (shouldShow) View.VISIBLE else visibility)
    }
}
