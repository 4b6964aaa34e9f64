/*
 * Stores four A/B group maps (all, applied, current, divergent) as JSON strings in one named
 * SharedPreferences file, and reads them back through AbGroupJsonMapper. A missing key is read as
 * "{}", so an absent map comes back empty. The all and current maps can also be observed as
 * streams that parse on the computation scheduler. Saving an empty map removes its key, except for
 * the current map, which is stored as "{}" so hasCurrentAbGroups can tell an empty save from no
 * save at all.
 */
package app.abtest.storage

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.abtest.json.AbGroupJsonMapper
import app.extensions.getNamedPreferences
import com.f2prateek.rx.preferences2.RxSharedPreferences
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * SharedPreferences wrapper for abtest module.
 */
class AbTestStorage(
    context: Context,
    val gsonHelper: AbGroupJsonMapper = AbGroupJsonMapper()
) {

    private val prefs: SharedPreferences = context.getNamedPreferences(PREF_FILE_NAME)
    /**
     * Wraps the same prefs, so writes done through prefs.edit reach the observers below.
     */
    private val rxPrefs: RxSharedPreferences = RxSharedPreferences.create(prefs)

    val allAbGroups: Map<String, String>
        get() = readGroups(KEY_ALL_AB_GROUPS)

    fun observeAllAbGroups(): Observable<Map<String, String>> {
        // Emits the stored string on subscribe and again on every change to this key, with "{}"
        // while the key is absent.
        return rxPrefs.getString(KEY_ALL_AB_GROUPS, EMPTY_OBJECT).asObservable()
            .observeOn(Schedulers.computation())
            .map { gsonHelper.jsonToMap(it) }
    }

    val appliedAbGroups: Map<String, String>
        get() = readGroups(KEY_APPLIED_AB_GROUPS)

    val currentAbGroups: Map<String, String>
        get() = readGroups(KEY_CURRENT_AB_GROUPS)

    fun observeCurrentAbGroups(): Observable<Map<String, String>> {
        return rxPrefs.getString(KEY_CURRENT_AB_GROUPS, EMPTY_OBJECT)
            .asObservable()
            .observeOn(Schedulers.computation())
            .map { gsonHelper.jsonToMap(it) }
    }

    val divergentAbGroups: Map<String, String>
        get() = readGroups(KEY_DIVERGENT_AB_GROUPS)

    private fun readGroups(key: String): Map<String, String> {
        return gsonHelper.jsonToMap(prefs.getString(key, EMPTY_OBJECT) ?: EMPTY_OBJECT)
    }

    fun hasCurrentAbGroups(): Boolean {
        // True after any saveCurrentAbGroups call, even one with an empty map, because that save
        // never removes the key.
        return prefs.contains(KEY_CURRENT_AB_GROUPS)
    }

    private fun saveGroups(key: String, groups: Map<String, String>, removeIfEmpty: Boolean = true) {
        // An empty map with removeIfEmpty deletes the key; later reads then fall back to "{}" and
        // also return an empty map.
        if (groups.isEmpty() && removeIfEmpty) {
            prefs.edit {
                remove(key)
            }
        } else {
            prefs.edit {
                putString(key, gsonHelper.mapToJson(groups))
            }
        }
    }

    /**
     * Save all available ab groups.
     */
    fun saveAllAbGroups(abGroups: Map<String, String>) {
        saveGroups(KEY_ALL_AB_GROUPS, abGroups)
    }

    fun saveAppliedAbGroups(abGroups: Map<String, String>) {
        saveGroups(KEY_APPLIED_AB_GROUPS, abGroups)
    }

    /**
     * Save current ab groups, also when they are empty.
     */
    fun saveCurrentAbGroups(abGroups: Map<String, String>) {
        saveGroups(KEY_CURRENT_AB_GROUPS, abGroups, removeIfEmpty = false)
    }

    fun saveDivergentAbGroups(abGroups: Map<String, String>) {
        saveGroups(KEY_DIVERGENT_AB_GROUPS, abGroups)
    }

    private companion object {

        const val PREF_FILE_NAME = "com.lorrafen.ads.SETTINGS"

        const val KEY_ALL_AB_GROUPS = "all_ab_groups"
        const val KEY_APPLIED_AB_GROUPS = "applied_ab_groups"
        const val KEY_CURRENT_AB_GROUPS = "current_ab_groups"
        const val KEY_DIVERGENT_AB_GROUPS = "divergent_ab_groups"

        const val EMPTY_OBJECT = "{}"

    }

}
