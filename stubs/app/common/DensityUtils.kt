// Stand-in for the HyprMX SDK (an outside ad network SDK); the README names it.
// Its display helper, in the package the first commit's preload controller names.
package app.common

import android.content.Context

object DensityUtils {
    /** [pixels] in density-independent pixels of the display. */
    fun adjustingDefaultDispaly(pixels: Int, context: Context): Int =
        (pixels / context.resources.displayMetrics.density).toInt()
}
