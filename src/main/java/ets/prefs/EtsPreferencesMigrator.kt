/*
 * Contract for bringing stored ETS settings and data up to date.
 */
package ets.prefs

import android.content.SharedPreferences

internal interface EtsPreferencesMigrator {

    fun migrate(preferences: SharedPreferences)
}
