/*
 * Decides whether a touch lands in a clickable area of the ad view. Abstract include and exclude
 * regions are turned into pixel Rects whenever a new size is reported, and handleClick checks the
 * exclude rects before the include rects. Both rect sets start empty, so handleClick returns false
 * until updateSize has run with a size different from 0x0.
 */
package ad.safety.tracker

import android.content.Context
import android.graphics.Rect
import android.view.MotionEvent
import androidx.annotation.DimenRes
import safety.module.SafetyModule

internal class AreaClickTracker(
    private val context: Context,
    private val includeRegions: Set<AreaRegion>,
    private val excludeRegions: Set<AreaRegion> = emptySet(),
) {
    private val includeRects = mutableSetOf<Rect>()
    private val excludeRects = mutableSetOf<Rect>()

    /**
     * Because this starts at 0x0, a first update that also reports 0x0 builds no rects.
     */
    private var lastSize: Size = Size(0, 0)

    init {
        if (includeRegions.isEmpty()) {
            SafetyModule.logWarning("[AreaClick] include regions are not provided")
        } else {
            SafetyModule.logFine("[AreaClick] include regions: ${includeRegions.joinToString()}")
        }

        if (excludeRegions.isNotEmpty()) {
            SafetyModule.logFine("[AreaClick] exclude regions: ${excludeRegions.joinToString()}")
        }
    }

    companion object {
        // alignment 0 is left/top, 1 is right/bottom
        fun createCornerRegions(@DimenRes dimenResId: Int): Set<AreaRegion> =
            setOf(
                AreaRegion.CornerRegion(0, 0, dimenResId),
                AreaRegion.CornerRegion(1, 0, dimenResId),
                AreaRegion.CornerRegion(0, 1, dimenResId),
                AreaRegion.CornerRegion(1, 1, dimenResId),
            )
    }

    /**
     * Exclude wins: a touch inside both an exclude and an include rect returns false.
     */
    fun handleClick(event: MotionEvent): Boolean {
        SafetyModule.logFine("[AreaClick] click detected: x=${event.x}, y=${event.y}")

        // ignore clicks in exclude region
        excludeRects.findRegionContaining(event)?.let {
            SafetyModule.logFine("[AreaClick] click in exclude region detected: $it")
            return false
        }

        // process click in include region
        includeRects.findRegionContaining(event)?.let {
            SafetyModule.logFine("[AreaClick] click in include region detected: $it")
            return true
        }

        return false
    }

    /**
     * Coordinates are truncated to Int, and Rect.contains counts the left and top edges as inside
     * but the right and bottom edges as outside.
     */
    fun Set<Rect>.findRegionContaining(event: MotionEvent): Rect? {
        return firstOrNull { region ->
            region.contains(event.x.toInt(), event.y.toInt())
        }
    }

    fun updateSize(data: Pair<Size, Rect>) {
        val (size, bounds) = data
        // Rects are rebuilt only when the size changes, so a new bounds Rect that arrives with the
        // same size is not applied.
        if (size != lastSize) {
            includeRects.clear()
            excludeRects.clear()

            includeRegions.forEach { region ->
                includeRects.add(region.toRect(size, bounds))
            }

            excludeRegions.forEach { region ->
                excludeRects.add(region.toRect(size, bounds))
            }

            lastSize = size
        }
    }

    /**
     * Turns a region into a Rect in the view's pixel space, using the corner dimension widened by
     * the matching side of boundsRect.
     */
    fun AreaRegion.toRect(size: Size, boundsRect: Rect): Rect {
        val (widthPx, heightPx) = size
        return when (this) {
            is AreaRegion.CornerRegion -> {
                val regionSize = context.resources.getDimensionPixelSize(dimenResId)
                // horizontal alignment 1 places the region at the right edge
                val (left, right) = if (horizontalAlignment == 1) {
                    // Example: widthPx 1080, regionSize 100 and bounds.right 20 give left 960 and
                    // right 1080, a square 120 px wide.
                    Pair(widthPx - regionSize - boundsRect.right, widthPx)
                } else {
                    // Example: bounds.left 20 and regionSize 100 give a region running from 0 to
                    // 120.
                    Pair(0, regionSize + boundsRect.left)
                }
                // vertical alignment 1 places the region at the bottom edge
                val (top, bottom) = if (verticalAlignment == 1) {
                    Pair(heightPx - regionSize - boundsRect.bottom, heightPx)
                } else {
                    Pair(0, regionSize + boundsRect.top)
                }
                Rect(left, top, right, bottom)
            }
            // FullRegion ignores the bounds and covers the whole reported size.
            AreaRegion.FullRegion -> Rect(0, 0, widthPx, heightPx)
        }
    }
}
