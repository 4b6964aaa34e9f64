/*
 * Backs ConsentSetup with two stores. The consent state and the vendor, partner and bitset data go
 * to ConsentPrefs, while gdprApplies, the TCF string and the policy version use fixed IABTCF_ keys
 * in the default RxSharedPreferences. Consent states are stored as their integer codes, and
 * partner maps are stored as Gson JSON. Properties declared with get() build a new Preference on
 * every access, whereas the three default-prefs properties are created once.
 */
package consent.migration

import app.consent.data.PrefsConsentSettings
import app.ui.text.EasyBitSet
import app.ui.text.EasyBitSetSerializer
import com.google.gson.Gson
import consent.settings.ConsentPrefs
import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences

internal class TcfSettingsImpl(prefs: ConsentPrefs, defaultPrefs: RxSharedPreferences, private val gson: Gson) :
    PrefsConsentSettings<ConsentState>(
        prefs,
        ConsentState.UNKNOWN,
        object : Preference.Converter<ConsentState> {
            override fun deserialize(serialized: String): ConsentState {
                // Non-numeric text or an unmatched code becomes UNKNOWN, while "2" reads as
                // REJECTED.
                return serialized.toIntOrNull().let { ConsentState.fromValue(it) }
            }

            override fun serialize(value: ConsentState): String {
                // ACCEPTED is stored as "1".
                return value.value.toString()
            }
        }
    ), ConsentSetup {

    override val gdprApplies = defaultPrefs.getInteger("IABTCF_gdprApplies")

    override val iabTcfString: Preference<String> = defaultPrefs.getString("IABTCF_TCString")
    override val policyVersion: Preference<Int?> = defaultPrefs.getInteger("IABTCF_PolicyVersion")
    override val vendorListVersion: Preference<Int>
        get() = prefs.getIntegerWithDefault("vendorListVersion", -1)
    override val vendorListFlow: Preference<String?>
        get() = prefs.getString("vendorListLanguage")
    override val adsPartnerListVersion: Preference<Int>
        get() = prefs.getInteger("adsPartnerListVersion")

    // An unset key reads as a newly built EasyBitSet(), and all four bitset preferences use the
    // same serializer.
    override val vendorsConsent: Preference<EasyBitSet>
        get() = prefs.getObject("vendors", EasyBitSet(), EasyBitSetSerializer())

    override val purposesConsent: Preference<EasyBitSet>
        get() = prefs.getObject("purposes", EasyBitSet(), EasyBitSetSerializer())

    override val vendorListStateInfoVersion: Preference<Int>
        get() = prefs.getIntegerWithDefault("vendorListStateInfoVersion", -1)

    override val boolPartnerConsent: Preference<Map<String, Boolean>>
        get() = prefs.getObject("boolPartnerConsent", emptyMap(), object : Preference.Converter<Map<String, Boolean>> {
            override fun serialize(value: Map<String, Boolean>): String {
                return gson.toJson(value, BoolPartnerConsentToJsonType().type)
            }
            override fun deserialize(serialized: String): Map<String, Boolean> {
                return gson.fromJson(serialized, BoolPartnerConsentFromJsonType().type)
            }
        })

    // Uses a separate key from the vendorListLanguage key used by vendorListFlow.
    override val languageFlow: Preference<String?>
        get() = prefs.getString("vendorListRequestedLanguage")
    override val iabPartnerConsent: Preference<Map<String, Boolean>>
        get() = prefs.getObject("iabPartnerConsent", emptyMap(), object : Preference.Converter<Map<String, Boolean>> {
            override fun serialize(value: Map<String, Boolean>): String {
                return gson.toJson(value, IabPartnerConsentToJsonType().type)
            }

            override fun deserialize(serialized: String): Map<String, Boolean> {
                return gson.fromJson(serialized, IabPartnerConsentFromJsonType().type)
            }
        })
    override val legIntPurposes: Preference<EasyBitSet>
        get() = prefs.getObject("legIntPurposes", EasyBitSet(), EasyBitSetSerializer())

    override val legIntVendors: Preference<EasyBitSet>
        get() = prefs.getObject("legIntVendors", EasyBitSet(), EasyBitSetSerializer())

}
