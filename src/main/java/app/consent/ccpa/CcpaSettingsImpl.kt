/*
 * Wires the CCPA state's number converter into the shared prefs-backed consent settings.
 */
package app.consent.ccpa

import app.consent.data.PrefsConsentSettings
import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences
import consent.settings.ConsentPrefs

/**
 * The choice in the tagged consent prefs; the privacy string in the default prefs under the IAB key,
 * where other readers look for it.
 */
internal class CcpaSettingsImpl(prefs: ConsentPrefs, defaultPrefs: RxSharedPreferences) :
    PrefsConsentSettings<CcpaState>(
        prefs,
        CcpaState.UNKNOWN,
        object : Preference.Converter<CcpaState> {
            /**
             * Text that is not a number, or is no known value, reads as UNKNOWN: "2" gives
             * REJECTED, "x" gives UNKNOWN.
             */
            override fun deserialize(serialized: String): CcpaState = CcpaState.fromValue(serialized.toIntOrNull())

            /**
             * Writes the number, not the enum name, so renaming a constant keeps stored choices
             * readable.
             */
            override fun serialize(value: CcpaState): String = value.value.toString()
        }
    ), CcpaSettings {

    override val ccpaString: Preference<String> = defaultPrefs.getString("IABUSPrivacy_String")
}
