/*
 * Fixed colours for the countdown ring, built from platform colour helpers.
 */
package app.bratazo.ui.theme

import android.graphics.Color

/**
 * Colours of the countdown close ring on cross-promo screens: a light progress arc over a dark,
 * half-transparent fill, so the remaining seconds stay readable on any campaign page.
 */
internal object CountdownColors {

    fun primaryColor(): Int = Color.WHITE

    /**
     * Alpha 0x99 is 153 of 255, so the fill is black at about 60% opacity.
     */
    fun fillColor(): Int = Color.argb(0x99, 0, 0, 0)
}
