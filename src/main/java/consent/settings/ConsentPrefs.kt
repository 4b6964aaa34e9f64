/*
 * Wraps an RxSharedPreferences and prefixes every key with the tag, so several stores can share
 * one preferences file while keeping their keys apart. Each getter returns a reactive Preference
 * bound to the prefixed key. Values are read and written only through those Preference objects.
 */
package consent.settings

import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences

class ConsentPrefs(
    private val tag: String,
    private val prefs: RxSharedPreferences
) {

    fun getBoolean(key: String, defaultValue: Boolean): Preference<Boolean> =
        prefs.getBoolean(key.createKey(), defaultValue)

    fun getString(key: String): Preference<String?> =
        prefs.getString(key.createKey())

    fun getInteger(key: String): Preference<Int> =
        prefs.getInteger(key.createKey())

    fun getIntegerWithDefault(key: String, defaultValue: Int): Preference<Int> =
        prefs.getInteger(key.createKey(), defaultValue)

    fun getLong(key: String): Preference<Long> =
        prefs.getLong(key.createKey())

    fun <T : Any> getObject(
        key: String,
        defaultValue: T,
        converter: Preference.Converter<T>
    ): Preference<T> =
        prefs.getObject(key.createKey(), defaultValue, converter)

    /**
     * For example, with tag "sync" the key "foo" becomes "sync_foo".
     */
    private fun String.createKey(): String = "${tag}_${this}"
}
