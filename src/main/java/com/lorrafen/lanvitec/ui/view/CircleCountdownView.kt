/*
 * Draws a circular countdown: a filled disc with a progress arc over it and, in the middle, either
 * a tinted and scaled icon or the remaining time as text. Callers push state through setProgress
 * and setImage. onSizeChanged derives the centre, the inner arc padding and the icon size from the
 * view size, and onDraw draws nothing until there is a non-zero time or an icon. An icon set
 * before the first layout is kept unscaled, then scaled and tinted once onSizeChanged runs.
 */
package com.lorrafen.lanvitec.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LightingColorFilter
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.bratazo.ui.theme.CountdownColors

internal class CircleCountdownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    View(context, attrs, defStyle) {

    private val strokeWidth = 5f
    private val startAngle = 270f
    private var progressColor = CountdownColors.primaryColor()
    private val backgroundColor = CountdownColors.fillColor()
    private var centerX: Float = 54f
    private var centerY: Float = 54f
    private var imageSize: Int = 0
    private var sourceImage: Bitmap? = null
    private var dstImage: Bitmap? = null
    private var percent: Int = 100
    private var time: Long = 0
    // Largest of the stroke width and the view's paddings
    private val padding = listOf(
        strokeWidth.toInt(),
        paddingLeft,
        paddingRight,
        paddingTop,
        paddingBottom
    ).maxOrNull()?.toFloat() ?: 0f
    private val arcBounds = RectF()
    private val arcStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG).apply {
        color = backgroundColor
        style = Paint.Style.FILL
    }

    private val arcStrokePaint2 = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG).apply {
        color = progressColor
        style = Paint.Style.STROKE
        strokeWidth = this@CircleCountdownView.strokeWidth
    }
    private var arcPadding = 0f
    private var paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG).apply {
        color = progressColor
        style = Paint.Style.FILL
        isAntiAlias = true
        textAlign = Paint.Align.CENTER
    }

    private var imgPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG).apply {
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    init {
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    fun setProgress(percent: Int, time: Long) {
        this.percent = percent
        this.time = time
        postInvalidate()
    }

    private fun drawRing(canvas: Canvas) {
        // The arc shows the part already used up: percent 100 gives a 0° sweep and percent 25
        // gives 270°.
        val sweepAngle = 360f - (360f * percent * 0.01f)

        // Both axes use centerX, so the ring is a square sized from the width even when the height
        // differs.
        arcBounds.set(
            padding + arcPadding,
            padding + arcPadding,
            2 * centerX - padding - arcPadding,
            2 * centerX - padding - arcPadding
        )

        canvas.drawArc(arcBounds, 0f, 360f, false, arcStrokePaint)
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, arcStrokePaint2)
    }

    private fun drawImage(canvas: Canvas, image: Bitmap) {
        canvas.drawBitmap(
            image,
            (centerX - imageSize / 2).toInt().toFloat(),
            (centerY - imageSize / 2).toInt().toFloat(),
            imgPaint
        )
    }


    private fun drawTimer(canvas: Canvas) {
        val text = time.toString()

        // The text size is set to the icon size, so the digits take about the room an icon would.
        paint.textSize = imageSize.toFloat()

        // Subtracting half of descent plus ascent shifts the baseline so the glyphs sit vertically
        // centred.
        canvas.drawText(
            text,
            (measuredWidth / 2).toFloat(),
            (measuredHeight / 2 - (paint.descent() + paint.ascent()) / 2).toInt().toFloat(),
            paint
        )
    }

    private fun applyTint(bmp: Bitmap) {

        val p = Paint().apply {
            colorFilter = LightingColorFilter(progressColor, 0)
        }

        // The bitmap is drawn onto itself through a LightingColorFilter that multiplies each
        // channel by progressColor, recolouring the icon in place, and the Canvas needs a mutable
        // bitmap.
        val c = Canvas(bmp)
        c.drawBitmap(bmp, 0f, 0f, p)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (time != 0L || dstImage != null) {

            drawRing(canvas)

            // The icon takes priority, and the timer text is drawn only when there is no icon.
            dstImage?.let {
                drawImage(canvas, it)
            } ?: drawTimer(canvas)

        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Example: width 108 with padding 5 gives arcPadding (108 - 10) * 0.25 / 2 = 12.25, centre
        // 54, and imageSize 54 - 5 - 12.25 = 36.75, truncated to 36.
        arcPadding = ((w - 2 * padding) * 0.25f) / 2
        centerX = (w / 2f)
        centerY = (h / 2f)

        imageSize = (centerX - padding - arcPadding).toInt()

        sourceImage?.let {

            // createScaledBitmap throws on a zero or negative size, so the icon waits for a later
            // size change.
            if (imageSize > 0) {
                dstImage = Bitmap.createScaledBitmap(it, imageSize, imageSize, true)
                dstImage?.let { scaledDst ->
                    applyTint(scaledDst)
                }
            }
        }
    }

    fun setImage(bitmap: Bitmap?) {

        // Before layout imageSize is 0, so the raw bitmap is stored as it is and onSizeChanged
        // scales it later. A null clears both copies and brings the timer back.
        if (bitmap == null || imageSize <= 0) {
            sourceImage = bitmap
            dstImage = bitmap
        } else {
            sourceImage = bitmap
            dstImage = Bitmap.createScaledBitmap(bitmap, imageSize, imageSize, true)
            dstImage?.let {
                applyTint(it)
            }
            // Setting an icon resets progress to full, which draws a zero-length arc until
            // setProgress is called again.
            percent = 100
        }

        postInvalidate()
    }
}
