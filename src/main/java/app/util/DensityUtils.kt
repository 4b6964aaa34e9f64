/*
 * Groups the dp and colour conversions the overlays use, each static for Java callers.
 */
package app.util

import android.content.Context
import android.graphics.Color
import android.util.TypedValue

/**
 * Screen density helpers of the ad overlays.
 */
object DensityUtils {

    /**
     * Converts dp values to pixels and reads colour strings.
     */
    object DpConverter {

        /**
         * The pixel value is truncated, not rounded: 3 dp at density 2.625 is 7.875, giving 7.
         */
        @JvmStatic
        fun toPx(dp: Int, context: Context): Int = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics
        ).toInt()

        /**
         * Parses "#RRGGBB" / "#AARRGGBB" (a missing '#' is added).
         */
        @JvmStatic
        fun parseColor(color: String): Int =
            Color.parseColor(if (color.startsWith("#")) color else "#$color")
    }
}
