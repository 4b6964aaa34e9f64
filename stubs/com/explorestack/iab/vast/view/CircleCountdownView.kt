// Stand-in for the Explorestack IAB VAST view library (an outside ad SDK); the README names it.
// A round button that shows an image and how much of a countdown is done.
package com.explorestack.iab.vast.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

class CircleCountdownView(context: Context) : View(context) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY }
    private var image: Bitmap? = null

    /** How much of the countdown is done, 0..100. */
    var percent: Float = 0f
        private set

    /** Seconds left on the countdown. */
    var remainingSeconds: Int = 0
        private set

    init {
        isClickable = true
        contentDescription = "Close"
    }

    fun setImage(bitmap: Bitmap?) {
        image = bitmap
        invalidate()
    }

    /** Sets the countdown: [percent] done, [remainingSeconds] left. */
    fun d(percent: Float, remainingSeconds: Int) {
        this.percent = percent
        this.remainingSeconds = remainingSeconds
        invalidate()
    }

    /**
     * This stub draws only the disc and the image; percent and remainingSeconds, set through d,
     * are never drawn, while the library's view shows the countdown.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = minOf(width, height) / 2f
        canvas.drawCircle(width / 2f, height / 2f, radius, paint)
        image?.let {
            canvas.drawBitmap(it, null, Rect(paddingLeft, paddingTop, width - paddingRight, height - paddingBottom), null)
        }
    }
}
