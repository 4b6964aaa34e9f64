/*
 * A SettingsMigration that copies two Long timestamps and one flag from the named old prefs file
 * into SafetyStateStorage.
 */
package ads.storage.migration

import android.content.Context
import android.content.SharedPreferences
import app.migration.SettingsMigration
import com.lorrafen.ads.logging.AppLog
import safety.state.SafetyStateStorage

/**
 * Copies the crash and ANR timestamps and the interrupted-session flag of the old safety prefs
 * file into the ads storage; keys absent from the old file are left alone.
 */
internal class SafetyMigration(
    context: Context,
    private val storage: SafetyStateStorage
) : SettingsMigration(context, AppLog) {

    override fun getPrefsName(): String = "com.lorrafen.ads.SAFETY"

    override fun copyPrefs(prefs: SharedPreferences) {
        if (prefs.contains("last_crash_timestamp")) {
            storage.lastCrashTimestamp = prefs.getLong("last_crash_timestamp", 0L)
        }
        if (prefs.contains("last_anr_timestamp")) {
            storage.lastAnrTimestamp = prefs.getLong("last_anr_timestamp", 0L)
        }
        // The flag is only ever set to true: a stored false and a missing key both leave the
        // current value, so the migration cannot clear an interruption already recorded.
        if (prefs.getBoolean("session_interrupted", false)) {
            storage.setSessionInterrupted(true)
        }
    }
}
