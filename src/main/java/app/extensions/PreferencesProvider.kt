/*
 * Opens shared preferences: the app-wide default file, or a named file private to this app.
 */
package app.extensions

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

fun Context.getDefaultPreferences(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)

/**
 * @param name Name of prefs to open
 */
fun Context.getNamedPreferences(name: String): SharedPreferences =
    getSharedPreferences(name, Context.MODE_PRIVATE)
