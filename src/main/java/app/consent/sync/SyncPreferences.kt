package app.consent.sync

import consent.settings.ConsentPrefs
import com.f2prateek.rx.preferences2.Preference

class SyncPreferences(
    private val prefs: ConsentPrefs
) : ConsentDataStore {
    override val shouldSync: Preference<Boolean> get() {
        // Reads the "shouldSync" flag and falls back to false when it has never been stored, so no
        // sync happens until it is set.
        return prefs.getBoolean("shouldSync", false)
    }
}
