/*
 * Measures the window size in pixels, with and without system bar and cutout insets; both return
 * null when no window manager is available.
 */
package app.extensions

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.view.WindowInsets

fun Context.getUsableScreenSize(): Point? = when {
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> applicationContext.getWindowManager()?.currentWindowMetrics?.let {
        // Insets are taken ignoring visibility, so hidden bars still count: 1080x2400 bounds with
        // a 126 bottom and 80 top inset give 1080x2194.
        val did = it.windowInsets.getInsetsIgnoringVisibility(
            WindowInsets.Type.navigationBars() or WindowInsets.Type.displayCutout()
        )
        val xInset = did.left + did.right
        val yInset = did.top + did.bottom
        Point(it.bounds.width() - xInset, it.bounds.height() - yInset)
    }

    else -> @Suppress("DEPRECATION") getWindowManager()?.let {
        Point().apply { it.defaultDisplay.getSize(this) }
    }
}

fun Context.getRealScreenSize(): Point? = when {
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> applicationContext.getWindowManager()?.currentWindowMetrics?.bounds?.let {
        Point(it.width(), it.height())
    }

    else -> {
        @Suppress("DEPRECATION")
        getWindowManager()?.let {
            // The real size before API 30 includes system decorations.
            Point().apply { it.defaultDisplay.getRealSize(this) }
        }
    }
}
