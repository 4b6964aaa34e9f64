/*
 * Builds a rounded, translucent black bar that holds a close button, a close icon and a
 * remaining-time label in the left, middle and right slots of a RelativeLayout. The constructor
 * decides whether the button or the icon takes the left slot. setCloseButtonVisible later swaps
 * them by assigning new layout params, and the time label always stays on the right.
 * setRemainingTime writes the formatted countdown. The companion builds the params that place the
 * bar at the bottom centre of its parent.
 */
package app.overlay

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.resources.R
import app.util.DensityUtils.DpConverter
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
class ControlBarView(context: Context, showCloseButton: Boolean) : RelativeLayout(context) {

    private val closeButtonView: CloseButtonView
    private val closeIcon: ImageView
    /**
     * Formats a millisecond count as minutes and seconds within the hour, and Locale.US keeps the
     * output digits the same whatever the device locale is.
     */
    private val durationFormat = SimpleDateFormat("mm:ss", Locale.US)
    private val timeLabel: TextView

    /**
     * Adapts a Kotlin lambda to View.OnClickListener so setCloseButtonOnClickListener can accept a
     * plain function, which receives the clicked view.
     */
    private class CloseClickListener(private val listener: (View) -> Unit) : View.OnClickListener {
        /**
         * Called when a view has been clicked.
         *
         * @param v The view that was clicked.
         */
        override fun onClick(v: View?) {
            listener.invoke(v as View)
        }
    }

    init {
        // Formatting in GMT keeps any time-zone offset out of the result, so a value of 125000
        // prints as 02:05 as a plain duration.
        durationFormat.timeZone = TimeZone.getTimeZone("GMT")
        id = R.id.controlBar
        tag = ControlBarView::class.java.simpleName
        layoutParams = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        // The background is black with corner radius 12 and alpha 180 out of 255, so content
        // behind the bar stays partly visible.
        val shape = GradientDrawable().apply {
            cornerRadius = 12f
            setColor(Color.BLACK)
            alpha = 180
        }
        background = shape

        closeButtonView = CloseButtonView(context)

        closeIcon = ImageView(context).apply {
            setImageResource(R.drawable.closeIcon)
            id = R.id.closeIcon
            scaleType = android.widget.ImageView.ScaleType.CENTER_INSIDE
            adjustViewBounds = true
        }
        timeLabel = TextView(context).apply {
            id = R.id.timeLabel
            text = getContext().getString(R.string.duration)
            setSingleLine()
            setTextColor(Color.WHITE)
            val fontSize = 15
            // The size is converted to pixels and applied with COMPLEX_UNIT_PX, so the text
            // follows the same dp conversion as the margins rather than the user's font scale.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, DpConverter.toPx(fontSize, context).toFloat())
        }

        // all views are added once; setCloseButtonVisible only rearranges them
        if (!showCloseButton) {
            // Without a close button the icon takes the left slot, and the button still holds the
            // middle slot while invisible, so setCloseButtonVisible can bring it back later.
            addView(closeIcon, getLayoutParamsForLeftHorizontal())
            addView(closeButtonView, getLayoutParamsForMiddleHorizontal())
            addView(timeLabel, getLayoutParamsForRightHorizontal())
            // INVISIBLE rather than GONE keeps the button's space reserved in the layout.
            closeButtonView.visibility = View.INVISIBLE
        } else {
            addView(closeButtonView, getLayoutParamsForLeftHorizontal())
            addView(closeIcon, getLayoutParamsForMiddleHorizontal())
            addView(timeLabel, getLayoutParamsForRightHorizontal())
        }
    }

    /**
     * This is the left slot: vertically centred and pinned to the parent's left edge, with a 12 dp
     * left margin and 8 dp above and below. Every call builds a fresh params object, so no two
     * views share one.
     */
    private fun getLayoutParamsForLeftHorizontal(): ViewGroup.LayoutParams {
        val closeParams =
                RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                    addRule(RelativeLayout.CENTER_VERTICAL)
                    addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                    setMargins(
                            DpConverter.toPx(12, context),
                            DpConverter.toPx(8, context),
                            0,
                            DpConverter.toPx(8, context))
                }
        return closeParams
    }

    /**
     * This is the middle slot: centred both ways, with only the 8 dp vertical margins.
     */
    private fun getLayoutParamsForMiddleHorizontal(): ViewGroup.LayoutParams {
        val closeParams =
                RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                    addRule(RelativeLayout.CENTER_VERTICAL)
                    addRule(RelativeLayout.CENTER_HORIZONTAL)

                    setMargins(
                            0,
                            DpConverter.toPx(8, context),
                            0,
                            DpConverter.toPx(8, context))
                }
        return closeParams
    }

    /**
     * This is the right slot, the mirror of the left one, pinned to the right edge with a 12 dp
     * right margin.
     */
    private fun getLayoutParamsForRightHorizontal(): RelativeLayout.LayoutParams {
        val closeParams =
                RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                    addRule(RelativeLayout.CENTER_VERTICAL)
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)

                    setMargins(
                            0,
                            DpConverter.toPx(8, context),
                            DpConverter.toPx(12, context),
                            DpConverter.toPx(8, context))
                }
        return closeParams
    }

    /**
     * Negative values are ignored and leave the previous text in place. Values of an hour or more
     * wrap because only minutes and seconds are printed, so 3725000 ms shows as 02:05.
     */
    fun setRemainingTime(millis: Int) {
        if (millis >= 0) {
            val time = durationFormat.format(millis)
            this.timeLabel.text = time
        }
    }

    /**
     * @param isVisible can be hidden but still occupy space on the layout
     */
    fun setCloseButtonVisible(isVisible: Boolean) {
        // When shown, the button moves to the left slot and the icon to the middle slot.
        if (isVisible) {
            closeIcon.layoutParams = getLayoutParamsForMiddleHorizontal()
            timeLabel.layoutParams = getLayoutParamsForRightHorizontal()
            closeButtonView.visibility = View.VISIBLE
            closeButtonView.layoutParams = getLayoutParamsForLeftHorizontal()
        } else {
            // When hidden, the button turns invisible without leaving the layout and the icon
            // moves to the left slot. The label gets the same right-slot params in both branches.
            closeButtonView.visibility = View.INVISIBLE
            closeIcon.layoutParams = getLayoutParamsForLeftHorizontal()
            timeLabel.layoutParams = getLayoutParamsForRightHorizontal()
        }
    }


    /**
     * Each call replaces any listener set earlier on the close button.
     */
    fun setCloseButtonOnClickListener(listener: (View) -> Unit) {
        closeButtonView.setOnClickListener(CloseClickListener(listener))
    }

    companion object LayoutFactory {
        /**
         * Compares the screen width in pixels with the two converted side margins plus 270. When
         * the screen is wider, the bar gets a fixed 270 dp width with no side margins and a 35 dp
         * bottom margin. Otherwise it fills the parent width inside 34 dp side and bottom margins.
         * For example, if the margins convert to 68 px each, a 720 px screen exceeds 406 and takes
         * the fixed width.
         */
        fun createLayoutParams(context: Context): RelativeLayout.LayoutParams {
            val typicalMarginWhite = 34

            var leftMargin = DpConverter.toPx(typicalMarginWhite, context)
            var rightMargin = DpConverter.toPx(typicalMarginWhite, context)
            var bottomMargin = DpConverter.toPx(typicalMarginWhite, context)
            val width: Int

            if (context.resources.displayMetrics.widthPixels > leftMargin + 270 + rightMargin) {
                bottomMargin = DpConverter.toPx(35, context)
                width = DpConverter.toPx(270, context)
                leftMargin = 0
                rightMargin = 0
            } else {
                width = MATCH_PARENT
            }

            // Both branches centre the bar horizontally and pin it to the parent's bottom edge;
            // only the width and margins differ.
            return RelativeLayout.LayoutParams(width, WRAP_CONTENT).apply {
                addRule(RelativeLayout.CENTER_HORIZONTAL)
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)

                setMargins(leftMargin, 0, rightMargin, bottomMargin)
            }
        }
    }
}
