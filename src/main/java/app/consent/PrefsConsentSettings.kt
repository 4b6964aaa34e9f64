/*
 * Stores the consent settings in persistent preferences. The popup group defaults to NATIVE and
 * the initial-check flag defaults to false.
 */
package app.consent

import consent.settings.ConsentPrefs
import app.consent.ui.ConsentUiGroup
import com.f2prateek.rx.preferences2.Preference

internal class PrefsConsentSettings(private val prefs: ConsentPrefs) : ConsentComponents {

    override val uiVariantFlow: Preference<ConsentUiGroup>
        get() = prefs.getObject("popupVariant", ConsentUiGroup.NATIVE, UiVariantSerializer())

    override val initialCheckPassedFlow: Preference<Boolean>
        get() = prefs.getBoolean("isInitialCheckPassed", false)

    /**
     * Stores the group as its numeric code in text. Text that is not a number is passed to
     * fromCode as null.
     */
    class UiVariantSerializer : Preference.Converter<ConsentUiGroup> {
        override fun serialize(value: ConsentUiGroup): String {
            return value.code.toString()
        }

        override fun deserialize(serialized: String): ConsentUiGroup {
            return ConsentUiGroup.fromCode(serialized.toIntOrNull())
        }
    }
}
