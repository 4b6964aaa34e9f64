/*
 * Decides whether a bitmap shows a broken render by scaling it down to roughly 112 by 112 pixels
 * and checking that every pixel has the same value. Any exception counts as an intact render.
 */
package app.telrotec

import android.graphics.Bitmap
import kotlin.math.ceil
import kotlin.math.sqrt

internal class TelroTecDetector(private val telroTecBitmapSaver: TelroTecBitmapSaver) {

    fun isRenderBroken(bitmap: Bitmap): Boolean {
        try {
            val scaled = scaleDown(bitmap)
            telroTecBitmapSaver.saveBitmap(scaled, "broken_render_screenshot_scaled.png")

            val pixels = getPixels(scaled)

            // scaleDown returns the input itself when it is small enough, so only a separate
            // scaled copy is recycled; the original stays with the caller.
            if (scaled != bitmap) {
                scaled.recycle()
            }

            return pixels.isNotEmpty() && pixels.all { it == pixels.first() }
        } catch (e: Throwable) {
            // any failure counts as an intact render
        }

        return false
    }

    private fun getPixels(bitmap: Bitmap): IntArray {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return pixels
    }

    private fun scaleDown(bitmap: Bitmap): Bitmap {
        val MAX_PIXELS = 112 * 112

        val numPixels = bitmap.width * bitmap.height
        val scale = if (numPixels > MAX_PIXELS) {
            sqrt(MAX_PIXELS.toDouble() / numPixels)
        } else {
            -1.0
        }

        return if (scale <= 0) {
            return bitmap
        } else {
            // Rounding up can push the total just over the cap: 448x224 scales by about 0.3536 to
            // 159x80, which is 12720 pixels.
            val width = ceil(bitmap.width.times(scale)).toInt()
            val height = ceil(bitmap.height.times(scale)).toInt()
            Bitmap.createScaledBitmap(bitmap, width, height, false)
        }
    }
}
