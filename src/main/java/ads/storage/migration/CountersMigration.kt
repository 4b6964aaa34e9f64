/*
 * A SettingsMigration that reads the old prefs file named by getPrefsName and copies four Int
 * counters into ImpressionCounters; when copyPrefs runs is left to the base class.
 */
package ads.storage.migration

import android.content.Context
import android.content.SharedPreferences
import ads.storage.ImpressionCounters
import app.migration.SettingsMigration
import com.lorrafen.ads.logging.AppLog

/**
 * Copies the impression and click counters of the old counters prefs file into the ads storage;
 * counters absent from the old file keep their current values.
 */
internal class CountersMigration(
    context: Context,
    private val counters: ImpressionCounters
) : SettingsMigration(context, AppLog) {

    override fun getPrefsName(): String = "com.lorrafen.ads.COUNTERS"

    override fun copyPrefs(prefs: SharedPreferences) {
        // contains is checked first because getInt's fallback of 0 would overwrite a current
        // counter with 0 for a key the old file lacks; a stored 0 is still copied.
        if (prefs.contains("interstitial_impressions")) {
            counters.interstitialImpressions = prefs.getInt("interstitial_impressions", 0)
        }
        if (prefs.contains("interstitial_clicks")) {
            counters.interstitialClicks = prefs.getInt("interstitial_clicks", 0)
        }
        if (prefs.contains("banner_impressions")) {
            counters.bannerImpressions = prefs.getInt("banner_impressions", 0)
        }
        if (prefs.contains("banner_clicks")) {
            counters.bannerClicks = prefs.getInt("banner_clicks", 0)
        }
    }
}
