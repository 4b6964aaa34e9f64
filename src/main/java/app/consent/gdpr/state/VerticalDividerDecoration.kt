/*
 * Draws a divider drawable along the bottom edge of each visible RecyclerView child, over the item
 * content, optionally skipping the last child. Clipping and the horizontal span follow the
 * parent's clipToPadding setting. save and restore keep the clip from leaking into later drawing.
 */
package app.consent.gdpr.state

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.lorrafen.ads.R
import kotlin.math.roundToInt

class VerticalDividerDecoration(context: Context, private val includeLast: Boolean = true) :
    RecyclerView.ItemDecoration() {
    /**
     * Construction fails if the divider drawable cannot be loaded.
     */
    private val divider: Drawable = AppCompatResources.getDrawable(context, R.drawable.divider)!!
    private val bounds = Rect()

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        canvas.save()
        val left: Int
        val right: Int
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            canvas.clipRect(left, parent.paddingTop, right, parent.height - parent.paddingBottom)
        } else {
            left = 0
            right = parent.width
        }
        val childCount = parent.childCount
        // With includeLast false and no children this is -1, and the empty range draws nothing.
        val dividerCount = if (includeLast) childCount else childCount - 1
        for (i in 0 until dividerCount) {
            val child = parent.getChildAt(i)
            parent.getDecoratedBoundsWithMargins(child, bounds)
            // Adding translationY keeps dividers on moving items. For example, a bottom of 200 and
            // translationY 10.4 give 210, and an intrinsic height of 2 puts top at 208, inside the
            // item's bounds.
            val bottom = bounds.bottom + child.translationY.roundToInt()
            val top = bottom - divider.intrinsicHeight
            divider.setBounds(left, top, right, bottom)
            divider.draw(canvas)
        }
        canvas.restore()
    }
}
