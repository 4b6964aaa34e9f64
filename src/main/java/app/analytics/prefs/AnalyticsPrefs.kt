/*
 * Persists analytics bookkeeping in one named SharedPreferences file. It holds three strings (app
 * version, config body and its ETag), each read as an empty string when absent, plus one integer
 * counter per event, keyed directly by the event name. incrementEventCount raises a counter by one
 * at a time. consumeEventCounts reads a batch of counters and clears them, so each count covers
 * the time since the last consume.
 */
package app.analytics.prefs

import android.content.Context
import androidx.core.content.edit
import app.analytics.store.AnalyticsConfigStore
import app.analytics.store.AnalyticsEventStore
import app.extensions.getNamedPreferences

class AnalyticsPrefs(context: Context) : AnalyticsEventStore, AnalyticsConfigStore {

    private val prefs = context.getNamedPreferences("com.lorrafen.analytics.SETTINGS")

    override fun getAppVersion(): String {
        return prefs.getString("event_info_app_version", "") ?: ""
    }

    override fun setAppVersion(value: String) {
        prefs.edit { putString("event_info_app_version", value) }
    }

    override fun getConfig(): String {
        return prefs.getString("event_info_config", "") ?: ""
    }

    override fun setConfig(value: String) {
        prefs.edit { putString("event_info_config", value) }
    }

    override fun getConfigEtag(): String {
        return prefs.getString("event_info_config_etag", "") ?: ""
    }

    override fun setConfigEtag(value: String) {
        prefs.edit { putString("event_info_config_etag", value) }
    }

    /**
     * Reads every requested name first, then removes those keys with a synchronous commit so the
     * removal is written before returning. Absent names still appear in the result with 0. For
     * example, stored {"open": 3} with events {"open", "close"} returns {"open": 3, "close": 0}
     * and leaves neither key.
     */
    override fun consumeEventCounts(events: Set<String>): Map<String, Int> {
        return events.associateWith {
            getEventCount(it)
        }.also { counts ->
            prefs.edit(commit = true) {
                counts.keys.forEach { remove(it) }
            }
        }
    }

    /**
     * A read-modify-write: a stored 4 becomes 5, 5 is written through an asynchronous apply, and 5
     * is returned. An absent key starts from 0 and yields 1.
     */
    override fun incrementEventCount(eventName: String): Int =
        getEventCount(eventName = eventName)
            .inc()
            .also {
                prefs.edit {
                    putInt(eventName, it)
                }
            }

    /**
     * Returns 0 when no counter exists for the name.
     */
    fun getEventCount(eventName: String): Int {
        return prefs.getInt(eventName, 0)
    }
}
