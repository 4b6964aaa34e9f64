/*
 * Builds every store the router exposes eagerly at construction, from two preference files: a
 * named consent settings file and the app's default preferences. Each store gets its own
 * ConsentPrefs tag on the shared named file, which keeps their keys apart. The TCF settings object
 * fills three router roles, and only the TCF and CCPA settings also receive the default
 * preferences.
 */
package consent.settings

import android.content.Context
import app.consent.advertising.LatPreferenceSource
import app.consent.advertising.PrefsLatPreferenceSource
import app.consent.ccpa.CcpaSettings
import app.consent.ccpa.CcpaSettingsImpl
import consent.gdpr.simple.EasyConfigProvider
import consent.gdpr.simple.SimpleConsentSettingsImpl
import app.consent.sync.ConsentDataStore
import app.consent.sync.SyncPreferences
import app.extensions.getDefaultPreferences
import app.extensions.getNamedPreferences
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.google.gson.Gson
import app.consent.ConsentComponents
import app.consent.PrefsConsentSettings
import consent.adspartner.AdsPartnerListSettings
import consent.migration.ConsentSetup
import consent.migration.TcfSettingsImpl
import app.consent.vendorlist.data.ConsentStore
import region.applies.PrefsRegionSettings
import region.applies.RegionSettings

internal class ConsentRouterImpl(
    context: Context,
    gson: Gson
) : ConsentRouter {

    /**
     * Opened under CONSENT_SETTINGS_NAME. This is a different file from the legacy one read by
     * LegacyPrefsMigration, whose name lacks the _V2 suffix.
     */
    private val settingsPrefs = RxSharedPreferences.create(context.getNamedPreferences(CONSENT_SETTINGS_NAME))
    private val defaultPrefs = RxSharedPreferences.create(context.getDefaultPreferences())

    override val sync: ConsentDataStore =
        SyncPreferences(ConsentPrefs("sync", settingsPrefs))

    override val gdprConsent: ConsentComponents =
        PrefsConsentSettings(ConsentPrefs("consent", settingsPrefs))

    // Same instance as gdprSettings
    override val gdprState: AdsPartnerListSettings
        get() = gdprSettings

    /**
     * The declared type ConsentSetup must be assignable to AdsPartnerListSettings and
     * ConsentStore, since gdprState and ccpaState both return this object.
     */
    override val gdprSettings: ConsentSetup =
        TcfSettingsImpl(ConsentPrefs("gdprConsent", settingsPrefs), defaultPrefs, gson)

    /**
     * Properties are initialized in declaration order, so this line must stay below gdprSettings.
     * Placed above it, ccpaState would capture null. gdprState avoids this by using a getter.
     */
    override val ccpaState: ConsentStore = gdprSettings

    override val ccpaConsent: CcpaSettings =
        CcpaSettingsImpl(ConsentPrefs("ccpaConsent", settingsPrefs), defaultPrefs)

    override val applies: RegionSettings =
        PrefsRegionSettings(ConsentPrefs("applies", settingsPrefs))

    override val easyConsent: EasyConfigProvider =
        SimpleConsentSettingsImpl(ConsentPrefs("easyConsent", settingsPrefs))

    override val limitAdTracking: LatPreferenceSource =
        PrefsLatPreferenceSource(ConsentPrefs("lat", settingsPrefs))

    companion object {
        private const val CONSENT_SETTINGS_NAME = "com.lorrafen.consent.CONSENT_SETTINGS_V2"
    }
}
