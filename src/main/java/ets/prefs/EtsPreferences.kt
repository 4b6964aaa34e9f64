/*
 * Opens the ETS settings SharedPreferences file and passes it to the migrator as soon as an
 * instance is constructed.
 */
package ets.prefs

import android.content.Context
import android.content.SharedPreferences
import app.extensions.getNamedPreferences

internal class EtsPreferences(context: Context, migrator: EtsPreferencesMigrator) :
    EtsPreferencesSetup {

    private val preferences: SharedPreferences =
        context.getNamedPreferences("com.lorrafen.analytics.ets.SETTINGS")

    init {
        migrator.migrate(preferences)
    }
}
