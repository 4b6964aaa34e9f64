/*
 * Copies values from the legacy consent preferences file into the stores reached through
 * ConsentRouter, as a SettingsMigration tied to ConsentModule. copyPrefs receives the old
 * SharedPreferences and copies each legacy key only when it is present. It converts stored ints,
 * booleans and strings into the new enum states and writes each value through the matching router
 * store. It then removes two IAB keys from the default preferences and sets the sync flag.
 */
package consent.settings.migration

import android.content.Context
import android.content.SharedPreferences
import app.consent.ccpa.CcpaState
import consent.gdpr.simple.ConsentStatus2
import app.extensions.getDefaultPreferences
import app.migration.SettingsMigration
import consent.migration.ConsentState
import consent.module.ConsentModule
import consent.settings.ConsentRouter
import region.applies.Region
import region.applies.RegionSource

/**
 * Migrates the old consent module prefs to the new settings.
 * Data of other modules (limit ad tracking, region) that was kept
 * in the old consent module settings is migrated as well.
 */
internal class LegacyPrefsMigration(
    private val context: Context,
    private val settingsRouter: ConsentRouter
) : SettingsMigration(
    context,
    ConsentModule
) {

    /**
     * Names the legacy file handed to copyPrefs as oldPrefs.
     */
    override fun getPrefsName() = "com.lorrafen.consent.CONSENT_SETTINGS"

    override fun copyPrefs(oldPrefs: SharedPreferences) {
        // The default preferences are used here only to delete the legacy IAB keys. Every migrated
        // value goes through the router stores instead.
        val newPrefs = context.getDefaultPreferences()

        // GDPR -----------------------------------------------------------------------------------

        if (oldPrefs.contains("gdpr_passed")) {
            // Each block is guarded by contains(), so a missing legacy key leaves the new store's
            // value untouched rather than writing the getter's fallback.
            val isPassed = oldPrefs.getBoolean("gdpr_passed", false)
            settingsRouter.gdprConsent.initialCheckPassedFlow.set(isPassed)
        }

        // Limit ad tracking ----------------------------------------------------------------------

        if (oldPrefs.contains("limit_ad_tracking")) {
            val isLimitAdTracking = oldPrefs.getBoolean("limit_ad_tracking", false)
            settingsRouter.limitAdTracking.latPreference.set(isLimitAdTracking)
        }

        // region detection -----------------------------------------------------------------------

        if (oldPrefs.contains("gdpr_state")) {
            val state = oldPrefs.getInt("gdpr_state", 0)
            // For example, a stored 2 becomes US_CA, while 3 or -1 fall to UNKNOWN. The getInt
            // fallback of 0 is never used here because the key is known to exist.
            val region = when (state) {
                0 -> Region.OTHER
                1 -> Region.EU
                2 -> Region.US_CA
                else -> Region.UNKNOWN
            }
            settingsRouter.applies.getRegion().set(region)
        }

        if (oldPrefs.contains("gdpr_detection")) {
            val detection = oldPrefs.getString("gdpr_detection", null)
            if (detection != null) {
                // A null string skips the write entirely. "no_response" maps to MANUAL and every
                // other string, including an empty one, maps to SERVER.
                val source = if (detection == "no_response") {
                    RegionSource.MANUAL
                } else {
                    RegionSource.SERVER
                }
                settingsRouter.applies.getRegionSource().set(source)
            }
        }

        // Easy Consent ---------------------------------------------------------------------------

        if (oldPrefs.contains("consent_easy_state")) {
            val state = oldPrefs.getInt("consent_easy_state", 0)
            // Only 1 becomes ACCEPTED, and 0, -1 or any other value becomes UNKNOWN. This differs
            // from the ads state mapping below, where -1 becomes REJECTED.
            settingsRouter.easyConsent.getState().set(
                if (state == 1) {
                    ConsentStatus2.ACCEPTED
                } else {
                    ConsentStatus2.UNKNOWN
                }
            )
        }

        if (oldPrefs.contains("consent_easy_date")) {
            val date = oldPrefs.getLong("consent_easy_date", 0)
            // The legacy file keeps a single date, so it seeds both the first and the last
            // modified timestamps. The CCPA and ads blocks below do the same.
            settingsRouter.easyConsent.firstModifiedTimestamp.set(date)
            settingsRouter.easyConsent.lastModifiedTimestamp.set(date)
        }

        // CCPA -----------------------------------------------------------------------------------

        if (oldPrefs.contains("do_not_sell_option")) {
            val doNotSell = oldPrefs.getBoolean("do_not_sell_option", false)
            // The stored flag is inverted: true means do-not-sell, so it becomes REJECTED, and
            // false becomes ACCEPTED.
            settingsRouter.ccpaConsent.getState().set(
                if (doNotSell) CcpaState.REJECTED else CcpaState.ACCEPTED
            )
        }

        if (oldPrefs.contains("ccpa_date")) {
            val date = oldPrefs.getLong("ccpa_date", 0)
            settingsRouter.ccpaConsent.firstModifiedTimestamp.set(date)
            settingsRouter.ccpaConsent.lastModifiedTimestamp.set(date)
        }

        // Ads partners quick setup ---------------------------------------------------------------

        if (oldPrefs.contains("consent_ads_state")) {
            val state = oldPrefs.getInt("consent_ads_state", 0) // 0 - unknown
            // For example, -1 becomes REJECTED, 1 becomes ACCEPTED, and 0 or any other value
            // becomes UNKNOWN.
            settingsRouter.gdprSettings.getState().set(
                when (state) {
                    -1 -> ConsentState.REJECTED
                    1 -> ConsentState.ACCEPTED
                    else -> ConsentState.UNKNOWN
                }
            )
        }

        if (oldPrefs.contains("consent_ads_date")) {
            val date = oldPrefs.getLong("consent_ads_date", 0)
            settingsRouter.gdprSettings.firstModifiedTimestamp.set(date)
            settingsRouter.gdprSettings.lastModifiedTimestamp.set(date)
        }

        // Sync -----------------------------------------------------------------------------------

        val modifier = newPrefs.edit()
        // Remove the legacy IAB consent keys
        modifier.remove("IABConsent_SubjectToGDPR")
        modifier.remove("IABConsent_ConsentString")
        // apply() writes the removals asynchronously and returns without reporting failure.
        modifier.apply()

        // Set on every run, even when the legacy file held none of the keys above.
        settingsRouter.sync.shouldSync.set(true)
    }
}
