package com.lorrafen.ads.safety.easyad

import android.content.Context
import android.graphics.Canvas
import android.widget.FrameLayout

internal class EasyAdRootLayout(context: Context) :
    FrameLayout(context) {

    /**
     * Behaves exactly as FrameLayout; no drawing is added.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

}
