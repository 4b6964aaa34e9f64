/*
 * Looks up platform system services from a Context by service name and casts each to its manager
 * type, so callers avoid repeating the raw getSystemService lookup and cast.
 */
package app.extensions

import android.app.ActivityManager
import android.app.KeyguardManager
import android.content.Context
import android.net.ConnectivityManager
import android.os.PowerManager
import android.view.WindowManager

fun Context.getActivityManager(): ActivityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

fun Context.getConnectivityManager(): ConnectivityManager =
    getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

/**
 * This and the next two use a safe cast, so they yield null instead of throwing when the service
 * is absent or of another type.
 */
fun Context.getKeyguardManager(): KeyguardManager? =
    getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager

fun Context.getPowerManager(): PowerManager? =
    getSystemService(Context.POWER_SERVICE) as? PowerManager

fun Context.getWindowManager(): WindowManager? =
    getSystemService(Context.WINDOW_SERVICE) as? WindowManager
