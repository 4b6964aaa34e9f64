/*
 * Keeps all ads-related state in one named SharedPreferences file and implements every interface
 * that AdsStorage combines. Plain counters, strings and timestamps use direct get and put calls.
 * Reactive values are RxSharedPreferences Preference objects over the same file. Crash-related
 * objects are stored as JSON through a Gson instance built on first use. Construction runs three
 * migrations that read old prefs and write through this object. Crash data, crash memory data and
 * the interrupted flag are read once: each read removes the stored value with a synchronous
 * commit.
 */
package ads.storage

import ads.storage.migration.CountersMigration
import ads.storage.migration.SafetyMigration
import settings.migration.AnalyticsSettingsMigration
import android.content.Context
import androidx.core.content.edit
import app.anr.memory.CrashMemoryData
import app.extensions.getNamedPreferences
import com.lorrafen.ads.analytics.stability.data.CrashMemoryDataAdapter
import com.lorrafen.ads.safety.model.SafetyInfoAdapterV1
import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.reactivex.Observable
import safety.info.SafetyInfo
import safety.info.SafetyInfoImpl

internal class SharedPrefsAdsStorage(context: Context) : AdsStorage {

    companion object {
        private const val PREF_NAME = "com.lorrafen.ads.SETTINGS"
        private const val PREF_SAVED_INTERSTITIAL_IMPRESSIONS = "interstitial_impressions"
        private const val PREF_SAVED_INTERSTITIAL_CLICKS = "interstitial_clicks"
        private const val PREF_SAVED_BANNER_CLICKS = "banner_clicks"
        private const val PREF_SAVED_BANNER_IMPRESSIONS = "banner_impressions"
        private const val PREF_LEVEL_ATTEMPT = "game_data_level_attempt"
        private const val PREF_REVENUE_KEY = "p84bSwyXg8BsjqMX"
        private const val PREF_REVENUE_LAST_TIME_KEY = "CmNu3h55SqVQz8JX"
        private const val PREF_INTERSTITIAL_WAS_SHOWN = "interstitial_was_shown"
        private const val PREF_SPENT_TIME = "spent_time"
        private const val PREF_NEW_INSTALL_TIME = "new_install_time"
        private const val PREF_KEY_SESSION_TO_SEND = "KEY_SESSION_TO_SEND"
        private const val PREF_KEY_CURRENT_GROUP = "KEY_CURRENT_GROUP"
        private const val PREF_CRASH_DATA = "crash_data"
        private const val PREF_CRASH_MEMORY_DATA = "crash_memory_data"
        private const val PREF_LAST_CRASH_TIMESTAMP = "last_crash_timestamp"
        private const val PREF_LAST_ANR_TIMESTAMP = "last_anr_timestamp"
        private const val PREF_SESSION_INTERRUPTED = "session_interrupted"
    }

    /**
     * prefs and rxPrefs wrap the same file, so a value written through one is visible through the
     * other under the same key.
     */
    private val prefs = context.getNamedPreferences(PREF_NAME)
    private val rxPrefs = RxSharedPreferences.create(prefs)
    private val safetyInfoAdapter = SafetyInfoAdapterV1()
    /**
     * The one adapter is registered for both SafetyInfo and SafetyInfoImpl. Serializing the
     * runtime impl type and deserializing into the interface type therefore take the same path.
     */
    private val gson: Gson by lazy {
        GsonBuilder()
            .registerTypeAdapter(SafetyInfo::class.java, safetyInfoAdapter)
            .registerTypeAdapter(SafetyInfoImpl::class.java, safetyInfoAdapter)
            .registerTypeAdapter(CrashMemoryData::class.java, CrashMemoryDataAdapter())
            .create()
    }

    /**
     * This block sits after prefs and rxPrefs, so both are set before the migrations receive this.
     * Moving it above them would hand migrations an object whose prefs are not yet initialised.
     * The migrations run in list order on every construction.
     */
    init {
        // Run prefs migrations
        listOf(
            CountersMigration(context, this),
            SafetyMigration(context, this),
            AnalyticsSettingsMigration(context, this)
        ).forEach { migration ->
            migration.migrateOldPrefs()
        }
    }

    /**
     * Each counter reads 0 when absent. Setters use edit without commit, so the write is applied
     * asynchronously.
     */
    override var interstitialImpressions: Int
        get() = prefs.getInt(PREF_SAVED_INTERSTITIAL_IMPRESSIONS, 0)
        set(value) = prefs.edit() { putInt(PREF_SAVED_INTERSTITIAL_IMPRESSIONS, value) }

    override var interstitialClicks: Int
        get() = prefs.getInt(PREF_SAVED_INTERSTITIAL_CLICKS, 0)
        set(value) = prefs.edit() { putInt(PREF_SAVED_INTERSTITIAL_CLICKS, value) }

    override var bannerClicks: Int
        get() = prefs.getInt(PREF_SAVED_BANNER_CLICKS, 0)
        set(value) = prefs.edit() { putInt(PREF_SAVED_BANNER_CLICKS, value) }

    override var bannerImpressions: Int
        get() = prefs.getInt(PREF_SAVED_BANNER_IMPRESSIONS, 0)
        set(value) = prefs.edit() { putInt(PREF_SAVED_BANNER_IMPRESSIONS, value) }

    /**
     * Each read builds a new Preference over the same key. An absent value reads as -1.
     */
    override val levelAttempt: Preference<Int>
        get() = rxPrefs.getInteger(PREF_LEVEL_ATTEMPT, -1)

    /**
     * The value is stored as a string through DoubleConverter, so 1.25 is saved as "1.25". An
     * absent value reads as 0.0.
     */
    override val revenue: Preference<Double>
        get() = rxPrefs.getObject(PREF_REVENUE_KEY, 0.0, DoubleConverter())

    override val lastSentTime: Preference<Long>
        get() = rxPrefs.getLong(PREF_REVENUE_LAST_TIME_KEY, 0)

    override val interstitialWasShown: Preference<Boolean>
        get() = rxPrefs.getBoolean(PREF_INTERSTITIAL_WAS_SHOWN, false)

    /**
     * Returns the same preference as interstitialWasShown, so both read and write one key.
     */
    override fun getEnabled(): Preference<Boolean> = interstitialWasShown

    /**
     * Watches the key that spentTime writes, so each assignment to spentTime can emit its new
     * value to subscribers.
     */
    override fun observeTicks(): Observable<Long> = rxPrefs.getLong(PREF_SPENT_TIME).asObservable()

    override var spentTime: Long
        get() = prefs.getLong(PREF_SPENT_TIME, 0L)
        set(value) = prefs.edit() { putLong(PREF_SPENT_TIME, value) }

    /**
     * Stored under the new_install_time key and reads 0 when absent.
     */
    override var lastTick: Long
        get() = prefs.getLong(PREF_NEW_INSTALL_TIME, 0L)
        set(value) = prefs.edit() { putLong(PREF_NEW_INSTALL_TIME, value) }

    override var sessionToSend: Int
        get() = prefs.getInt(PREF_KEY_SESSION_TO_SEND, 0)
        set(value) = prefs.edit() { putInt(PREF_KEY_SESSION_TO_SEND, value) }

    override var currentGroup: String
        get() = prefs.getString(PREF_KEY_CURRENT_GROUP, "").orEmpty()
        set(value) = prefs.edit() { putString(PREF_KEY_CURRENT_GROUP, value) }

    /**
     * The event name itself is the preference key. An absent key means false, and setConsent only
     * ever writes true.
     */
    override fun hasConsent(eventName: String): Boolean {
        return prefs.getBoolean(eventName, false)
    }

    override fun setConsent(eventName: String) {
        prefs.edit {
            putBoolean(eventName, true)
        }
    }

    override val safetyInfo: SafetyInfo?
        get() {
            // Gson returns null for a null string, so a missing entry yields null. The entry is
            // removed right after it is read, so a second read also gives null.
            val safetyInfo = gson.fromJson(
                prefs.getString(PREF_CRASH_DATA, null),
                SafetyInfo::class.java
            )
            clearCrashData()
            return safetyInfo
        }

    override fun saveSafetyInfo(safetyInfo: SafetyInfo) {
        // commit = true writes synchronously before returning, so the JSON is persisted before the
        // next statement runs.
        prefs.edit(commit = true) {
            putString(PREF_CRASH_DATA, gson.toJson(safetyInfo))
        }
    }

    /**
     * Not part of SafetyStateStorage. Callers of the safetyInfo getter already clear the entry
     * through it.
     */
    fun clearCrashData() {
        prefs.edit(commit = true) {
            remove(PREF_CRASH_DATA)
        }
    }

    fun clearCrashMemoryData() {
        prefs.edit(commit = true) {
            remove(PREF_CRASH_MEMORY_DATA)
        }
    }

    override var lastCrashTimestamp: Long
        get() = prefs.getLong(PREF_LAST_CRASH_TIMESTAMP, 0L)
        set(value) = prefs.edit { putLong(PREF_LAST_CRASH_TIMESTAMP, value) }

    override val crashMemoryData: CrashMemoryData?
        get() {
            // Works like safetyInfo: a missing entry yields null, and any stored value is removed
            // after one read.
            val data = gson.fromJson(
                prefs.getString(PREF_CRASH_MEMORY_DATA, null),
                CrashMemoryData::class.java
            )
            clearCrashMemoryData()
            return data
        }

    override fun saveCrashMemoryData(crashMemoryData: CrashMemoryData) {
        prefs.edit(commit = true) {
            // Passes the declared type explicitly, so CrashMemoryDataAdapter handles serialization
            // whatever the runtime subclass is.
            putString(
                PREF_CRASH_MEMORY_DATA,
                gson.toJson(crashMemoryData, CrashMemoryData::class.java)
            )
        }
    }

    override var lastAnrTimestamp: Long
        get() = prefs.getLong(PREF_LAST_ANR_TIMESTAMP, 0L)
        set(value) = prefs.edit { putLong(PREF_LAST_ANR_TIMESTAMP, value) }

    /**
     * Reads the flag, then removes it. After setSessionInterrupted(true), the first call returns
     * true and the next returns false until the flag is set again.
     */
    override fun consumeSessionInterrupted(): Boolean {
        val sessionInterrupted = prefs.getBoolean(PREF_SESSION_INTERRUPTED, false)
        prefs.edit(commit = true) {
            remove(PREF_SESSION_INTERRUPTED)
        }
        return sessionInterrupted
    }

    override fun setSessionInterrupted(value: Boolean) {
        prefs.edit(commit = true) {
            putBoolean(PREF_SESSION_INTERRUPTED, value)
        }
    }

    // Stores Double values as their string form.
    class DoubleConverter : Preference.Converter<Double> {
        override fun serialize(objectValue: Double): String {
            return objectValue.toString()
        }

        override fun deserialize(serialized: String): Double {
            return serialized.toDouble()
        }
    }
}
