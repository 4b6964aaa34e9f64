/*
 * Stores ConsentStatus2 in ConsentPrefs as its integer code through a converter, with UNKNOWN as
 * the default value.
 */
package consent.gdpr.simple

import app.consent.data.PrefsConsentSettings
import consent.settings.ConsentPrefs
import com.f2prateek.rx.preferences2.Preference

class SimpleConsentSettingsImpl(prefs: ConsentPrefs) :
    PrefsConsentSettings<ConsentStatus2>(
        prefs,
        ConsentStatus2.UNKNOWN,
        object : Preference.Converter<ConsentStatus2> {
            override fun deserialize(serialized: String): ConsentStatus2 {
                // Non-numeric text parses to null and maps to UNKNOWN, while "1" gives ACCEPTED.
                return serialized.toIntOrNull().let { ConsentStatus2.fromValue(it) }
            }

            override fun serialize(value: ConsentStatus2): String {
                return value.value.toString()
            }
        }
    ), EasyConfigProvider {
}
