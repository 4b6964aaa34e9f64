/*
 * Backs the flag with the boolean key "isLatEnabled" in ConsentPrefs, defaulting to false, and
 * calls getBoolean on every access.
 */
package app.consent.advertising

import com.f2prateek.rx.preferences2.Preference
import consent.settings.ConsentPrefs

internal class PrefsLatPreferenceSource(
    private val prefs: ConsentPrefs
) : LatPreferenceSource {

    override val latPreference: Preference<Boolean>
        get() = prefs.getBoolean("isLatEnabled", false)
}
