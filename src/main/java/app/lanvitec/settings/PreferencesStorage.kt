/*
 * Keeps cross-promo counters in one named SharedPreferences file. These are per-campaign
 * impression and error counts under keys built from the campaign id, two session numbers, and a
 * rewarded-impression map stored as JSON through Gson. Every write goes through the core-ktx edit
 * block, which applies asynchronously by default. Counters read 0 when unset.
 */
package app.lanvitec.settings

import android.content.Context
import androidx.core.content.edit
import app.extensions.getNamedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.TreeMap
import lanvitec.module.LanviTecModule

internal class PreferencesStorage(
    context: Context,
    private val gson: Gson = Gson()
) : CacheStorage {

    private val preferences = context.getNamedPreferences("com.lorrafen.ads.CROSS_PROMO_SETTINGS")

    /**
     * Campaign id "abc" gives the key "cross_promo_abc_impressions".
     */
    private fun impressionsKey(campaignId: String) = "cross_promo_<campaign_id>_impressions"
        .replace("<campaign_id>", campaignId)

    override fun getImpressions(campaignId: String): Int {
        val key = impressionsKey(campaignId)
        return preferences.getInt(key, 0)
    }

    override fun incrementImpressions(campaignId: String) {
        val key = impressionsKey(campaignId)
        // Reads with a default of 0 and writes the value plus one, so the first call for a
        // campaign stores 1.
        val currentSessions = preferences.getInt(key, 0)
        val newValue = currentSessions + 1

        preferences.edit {
            putInt(key, newValue)
        }
    }

    override var rewardedImpressions: Map<String, Int>
        get() {
            val json = requireNotNull(preferences.getString("campaign_rewarded_impressions", ""))
            // When no JSON is stored or Gson yields null, an empty TreeMap is returned, so callers
            // get a map rather than null.
            return gson.fromJson<TreeMap<String, Int>>(json, ImpressionsTypeToken().type) ?: TreeMap()
        }
        set(value) {
            preferences.edit {
                val json = gson.toJson(value)
                putString("campaign_rewarded_impressions", json)
            }
        }

    override var lastPromoSessionNumber: Int
        get() = preferences.getInt("last_promo_session_number", 0)
        set(value) {
            preferences.edit { putInt("last_promo_session_number", value) }
        }

    override var lastPromoRequestSessionNumber: Int
        get() = preferences.getInt("last_promo_request_session_number", 0)
        set(value) {
            preferences.edit { putInt("last_promo_request_session_number", value) }
        }

    /**
     * Subclassing TypeToken keeps the TreeMap<String, Int> generic type at runtime so Gson can
     * deserialize into it.
     */
    private class ImpressionsTypeToken : TypeToken<TreeMap<String, Int>>()

    private fun errorCountKey(campaignId: String): String {
        return "cross_promo_<campaign_id>_error_count".replace("<campaign_id>", campaignId)
    }

    override fun resetErrorCount(campaignId: String) {
        // Resetting writes 0 rather than removing the key; getErrorCount reads it the same as an
        // unset key.
        preferences.edit { putInt(errorCountKey(campaignId), 0) }
        LanviTecModule.d("[LanviTecSettings] resetErrorCount, campaignId: $campaignId")
    }

    override fun incrementErrorCount(campaignId: String) {
        val key = errorCountKey(campaignId)
        // Uses the same read, increment and write pattern as the impressions, then logs the new
        // value.
        val newValue = preferences.getInt(key, 0) + 1
        preferences.edit { putInt(key, newValue) }
        LanviTecModule.d("[LanviTecSettings] incrementErrorCount, campaignId: $campaignId, newValue: $newValue")
    }

    override fun getErrorCount(campaignId: String): Int {
        val value = preferences.getInt(errorCountKey(campaignId), 0)
        LanviTecModule.d("[LanviTecSettings] getErrorCount, campaignId: $campaignId, value: $value")
        return value
    }
}
