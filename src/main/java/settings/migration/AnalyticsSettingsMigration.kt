/*
 * Copies three values from an old SharedPreferences file into AdsStorage and logs each one.
 * getPrefsName names that file, and copyPrefs reads it.
 */
package settings.migration

import android.content.Context
import android.content.SharedPreferences
import com.lorrafen.ads.logging.AppLog
import ads.storage.AdsStorage
import app.migration.SettingsMigration

internal class AnalyticsSettingsMigration(
    context: Context,
    private val settings: AdsStorage
) : SettingsMigration(context, AppLog) {

    override fun getPrefsName(): String = "com.lorrafen.ads.ANALYTICS_SETTINGS"

    override fun copyPrefs(oldPrefs: SharedPreferences) {
        // A missing key migrates as 0L here, as 0 for the session, and as an empty group.
        val spentTime = oldPrefs.getLong("spent_time", 0L)
        settings.spentTime = spentTime
        AppLog.logFine("Migrating spentTime = $spentTime")

        val sessionToSend = oldPrefs.getInt("KEY_SESSION_TO_SEND", 0)
        settings.sessionToSend = sessionToSend
        AppLog.logFine("Migrating abTestWaterfallSessionToSend = $sessionToSend")

        // orEmpty turns a null stored string into an empty string.
        val currentGroup = oldPrefs.getString("KEY_CURRENT_GROUP", "").orEmpty()
        settings.currentGroup = currentGroup
        AppLog.logFine("Migrating abTestWaterfallCurrentGroup = $currentGroup")
    }
}
