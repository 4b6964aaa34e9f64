/*
 * Turns old event flags into consent entries. Every entry whose value is Boolean true is passed by
 * key to setConsent.
 */
package settings.migration

import android.content.Context
import android.content.SharedPreferences
import com.lorrafen.ads.logging.AppLog
import app.ads.consent.ConsentGate
import app.migration.SettingsMigration

class EventsSettingsMigration(
    context: Context,
    val settings: ConsentGate
) : SettingsMigration(context, AppLog) {

    override fun getPrefsName(): String = "com.lorrafen.ads.EVENTS_SETTINGS"

    override fun copyPrefs(oldPrefs: SharedPreferences) {
        for (entry in oldPrefs.all.entries) {
            // Only a Boolean true matches. False, a string "true" and other types are skipped.
            if (entry.value == true) {
                AppLog.logFine("Migrating eventSent entry [${entry.key}, ${entry.value}]")
                settings.setConsent(entry.key)
            }
        }
    }
}
