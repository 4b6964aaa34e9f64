/*
 * Brings stored ETS data up to version 2 inside a Completable on the IO scheduler. It finds the
 * previous version and deletes the legacy database when that version is 1 or lower. migrate
 * returns before this work ends.
 */
package ets.prefs

import android.content.Context
import android.content.SharedPreferences
import ets.module.EtsTrackerModule
import io.reactivex.Completable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

internal class EtsPreferencesMigratorImpl(private val appContext: Context) :
    EtsPreferencesMigrator {

    override fun migrate(preferences: SharedPreferences) {
        val newVersionCode = 2
        Completable.fromAction {
            migrateFromVersion(
                preferences,
                newVersionCode
            )
        }
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = { EtsTrackerModule.module.logSevere("Error during migration: ${it.message}") },
                onComplete = { setVersionCode(preferences, newVersionCode) }
            )
    }

    private fun migrateFromVersion(preferences: SharedPreferences, newVersionCode: Int) {
        // clean install, nothing to migrate
        val oldVersionCode = getOldVersionCode(preferences) ?: return

        if (newVersionCode == oldVersionCode) return

        upgradeFrom(oldVersionCode)
    }

    private fun getOldVersionCode(preferences: SharedPreferences): Int? {
        // With no stored version, a legacy database file means version 1, and without one the
        // result is null, which marks a clean install.
        if (!preferences.contains("KEY_VERSION_CODE")) {
            val legacyDatabase = appContext.getDatabasePath("easy_analytics_aws.db")
            return if (legacyDatabase.exists()) 1 else null
        }

        return preferences.getInt("KEY_VERSION_CODE", 0)
    }

    private fun setVersionCode(preferences: SharedPreferences, newVersionCode: Int) {
        val editor = preferences.edit()
        editor.putInt("KEY_VERSION_CODE", newVersionCode)
        editor.apply()
    }

    private fun upgradeFrom(oldVersionCode: Int) {
        if (oldVersionCode <= 1) {
            deleteLegacyDatabase()
        }
    }

    private fun deleteLegacyDatabase() {
        appContext.deleteDatabase("easy_analytics_aws.db")
    }
}
