/*
 * Moves settings out of an old shared-preferences XML file. A subclass names that file through
 * getPrefsName and gets its contents in copyPrefs, and migrateOldPrefs runs the copy only when the
 * file exists on disk, then deletes it.
 */
package app.migration

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import app.logging.BaseLogger
import java.io.File

abstract class SettingsMigration(
    private val context: Context,
    private val log: BaseLogger,
    val tag: String = "[Migration]"
) {

    @SuppressLint("SdCardPath")
    fun migrateOldPrefs() {
        val oldPrefsFilePath =
            "/data/data/" + context.packageName + "/shared_prefs/" + getPrefsName() + ".xml"
        val oldPrefsFile = File(oldPrefsFilePath)
        if (oldPrefsFile.exists()) {
            log.logConfig("$tag Old settings file for ${getPrefsName()} found: migrating")

            val oldPrefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE)
            copyPrefs(oldPrefs)

            // Deleting after copyPrefs means a later call normally finds no file and only logs.
            oldPrefsFile.delete()

            log.logFine("$tag Migration of $oldPrefsFilePath complete")
        } else {
            log.logFine("$tag Old settings file for ${getPrefsName()} not found")
        }
    }

    protected abstract fun getPrefsName(): String

    protected abstract fun copyPrefs(prefs: SharedPreferences)
}
