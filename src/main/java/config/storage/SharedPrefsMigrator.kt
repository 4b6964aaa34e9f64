/*
 * Renames the config prefs file from an older name to the current one, ignoring any failure. It
 * returns the same context so the call can be chained.
 */
package config.storage

import android.content.Context
import java.io.File

internal object SharedPrefsMigrator {

    fun migrateConfigPrefsFile(context: Context): Context {
        // Migrate shared prefs from .consent to .config
        runCatching {
            val oldFile = File(context.filesDir.parent + "/shared_prefs/com.lorrafen.consent.CONFIG_SETTINGS.xml")
            val newFile = File(context.filesDir.parent + "/shared_prefs/com.lorrafen.config.CONFIG_SETTINGS.xml")
            if (oldFile.exists()) oldFile.renameTo(newFile)
        }
        return context
    }

}
