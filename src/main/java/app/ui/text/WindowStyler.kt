/*
 * Draws an Activity edge to edge behind transparent system bars, picking icon contrast from an
 * explicit flag or a theme attribute. Android R and later use WindowInsetsController. Older
 * versions set deprecated systemUiVisibility and window flags, where light-icon support depends on
 * the API level. On Q and later the system's contrast enforcement is also turned off.
 */
package app.ui.text

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import app.consent.ColorAttrs
import com.lorrafen.ads.R
import app.extensions.resolveBoolean

// Styles an Activity's system bars for edge-to-edge display, choosing dark or light icons
// based on the theme.

/**
 * Makes system bars transparent and sets their icon contrast.
 *
 * @param isDark explicit dark-theme flag; when null it is resolved from the activity theme.
 * @param skipOnTablet when true and the layout flag resource is set, does nothing.
 */
fun Activity.applySystemBars(isDark: Boolean? = null, skipOnTablet: Boolean = false) {
    // Returns before touching the window, leaving the theme's bars as they are.
    if (skipOnTablet && resources.getBoolean(R.bool.is_tablet_in_legacy_mode)) {
        return
    }
    // When dark is true, the light-bar appearance is cleared, so bar icons stay light.
    val dark = isDark
        ?: resolveBoolean(ColorAttrs.backgroundAttr)
    val window = this.window

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        window.setDecorFitsSystemWindows(false)
        window.insetsController?.apply {
            show(WindowInsets.Type.systemBars())
            // appearance bits: 8 = light status icons, 16 = light nav icons
            setSystemBarsAppearance(
                if (dark) 0 else WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
            // The second argument is a mask, so each call changes only its own bit.
            setSystemBarsAppearance(
                if (dark) 0 else WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
            )
        }
    } else {
        @Suppress("DEPRECATION")
        run {
            // Plain assignment replaces earlier visibility flags; the light-bar flags are or-ed on
            // afterwards.
            window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            // The bar colors set at the end only apply when this flag is set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            if (!dark) {
                when {
                    // API 26 and later darken icons on both bars. API 23 to 25 darken only the
                    // status bar and make navigation translucent. Older versions make both bars
                    // translucent.
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                        window.decorView.systemUiVisibility = (
                            window.decorView.systemUiVisibility
                                or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
                    }
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                        window.decorView.systemUiVisibility = (
                            window.decorView.systemUiVisibility
                                or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                    }
                    else -> {
                        window.addFlags(
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                                or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                        )
                    }
                }
            } else {
                // The colors set below are ignored while translucent flags are set, so the dark
                // path clears them.
                window.clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                )
            }
        }
    }

    window.statusBarColor = Color.TRANSPARENT
    window.navigationBarColor = Color.TRANSPARENT
    // Otherwise Q and later may draw a scrim behind transparent bars to keep icons readable.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        window.isStatusBarContrastEnforced = false
        window.isNavigationBarContrastEnforced = false
    }
}
