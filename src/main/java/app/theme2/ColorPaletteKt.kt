/*
 * Two translucent colors, white and black, parsed once from ARGB hex.
 */
package app.theme2

import android.graphics.Color

internal val lightColor: Int = Color.parseColor("#B4FFFFFF") // semi-transparent white
internal val darkColor: Int = Color.parseColor("#52000000")  // semi-transparent black
