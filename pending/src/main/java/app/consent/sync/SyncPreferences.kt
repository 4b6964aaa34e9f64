package app.consent.sync

import consent.settings.ConsentPrefs
import e.j.a.a.f_2

class SyncPreferences(
    private val prefs: ConsentPrefs
) : ConsentDataStore {
    override fun observeShouldSync(): f_2<Boolean> {
        // Reads the "shouldSync" flag and falls back to false when it has never been stored, so no
        // sync happens until it is set.
        return prefs.getBoolean("shouldSync", false)
    }
}
