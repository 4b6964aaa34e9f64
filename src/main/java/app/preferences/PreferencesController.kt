/*
 * Bridges the app's default SharedPreferences to a JS engine by registering the controller as a
 * JavaScript interface. Scripts can read a value, which comes back as a JSON string, or subscribe
 * to a key with a callback object name. A preference change listener is registered on the main
 * dispatcher at construction. It turns each change to a subscribed key into an onValueChanged
 * script run in the controller's scope. release() drops all subscriptions and unregisters the
 * listener.
 */
package app.preferences

import android.content.Context
import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import android.os.Build
import android.preference.PreferenceManager
import android.webkit.JavascriptInterface
import app.jsengine.JsEngine
import com.hyprmx.android.sdk.assert_.ThreadAssert
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import org.json.JSONException
import org.json.JSONObject
import kotlin.coroutines.CoroutineContext

/**
 * Controller for managing the shared preferences exposed to the JS engine.
 * @param appContext instance of application context
 * @param jsEngine instance of JsEngine
 */
internal class PreferencesController(
    appContext: Context,
    private val jsEngine: JsEngine,
    scope: CoroutineScope,
    private val threadAssert: ThreadAssert
) : PreferencesControllerIf, OnSharedPreferenceChangeListener, CoroutineScope {

    /**
     * Coroutines launched here use the supplied scope's context, with only a coroutine name added.
     */
    override val coroutineContext: CoroutineContext =
        (scope + CoroutineName("PreferencesController")).coroutineContext
    /**
     * Maps a preference key to the JS object whose onValueChanged is called. A later
     * monitorSharedValue for the same key replaces the earlier name, so each key has at most one
     * listener.
     */
    private val listeners: MutableMap<String, String> = mutableMapOf()

    /**
     * The file opens on the first read of value, from either the main-thread registration or a JS
     * call, whichever runs first.
     */
    private val preferences = lazy {
        // On Android 7.0 (API 24) and above, open the default preferences file by its name
        if (Build.VERSION.SDK_INT >= 24) {
            // Opening the default preferences name in private mode reaches the same file the
            // deprecated call opens on older versions.
            val prefName = PreferenceManager.getDefaultSharedPreferencesName(appContext)
            appContext.getSharedPreferences(prefName, Context.MODE_PRIVATE)
        } else {
            @Suppress("DEPRECATION")
            PreferenceManager.getDefaultSharedPreferences(appContext)
        }
    }

    init {
        // expose this controller to the JS engine
        jsEngine.addJsInterface(this, "HYPRSharedDataController")

        // Registration happens asynchronously, so changes made before this coroutine runs are not
        // reported.
        launch(Dispatchers.Main) {
            preferences.value.registerOnSharedPreferenceChangeListener(this@PreferencesController)
        }
    }

    /**
     * With the map cleared, any change delivered before unregistration finds no listener and is
     * ignored.
     */
    override fun release() {
        // remove shared preferences listener
        listeners.clear()
        preferences.value.unregisterOnSharedPreferenceChangeListener(this)
    }

    fun getListeners(): Map<String, String> {
        return listeners
    }

    fun getPreferences(): SharedPreferences {
        return preferences.value
    }

    @JavascriptInterface
    @Throws(JSONException::class)
    fun getSharedValue(key: String): String {
        // Must run off the main thread; the assertion enforces this.
        threadAssert.runningOnBackgroundThread()
        // return the value stored for the key in SharedPreferences
        val obj = JSONObject()

        // The stored type is found through all[key] and then read with the matching typed getter.
        // For example, a stored Int 5 yields {"value":5}. A missing key, or a type such as a
        // string set, falls to else.
        when (getPreferences().all[key]) {
            is Boolean -> {
                val value = getPreferences().getBoolean(key, false)
                obj.put("value", value)
            }
            is String -> {
                val value = getPreferences().getString(key, "")
                obj.put("value", value)
            }
            is Int -> {
                val value = getPreferences().getInt(key, 0)
                obj.put("value", value)
            }
            is Float -> {
                val value = getPreferences().getFloat(key, 0f)
                obj.put("value", value)
            }
            is Long -> {
                val value = getPreferences().getLong(key, 0)
                obj.put("value", value)
            }
            else -> {
                // JSONObject.put with a null value removes the mapping, so this case returns "{}".
                obj.put("value", null)
            }
        }

        return obj.toString()
    }

    @JavascriptInterface
    fun monitorSharedValue(listener: String, key: String) {
        // add callback for shared preference listener
        listeners[key] = listener
    }

    /**
     * Only keys with a registered JS listener are reported. A null key, which is sent when the
     * preferences are cleared on newer Android versions, is skipped.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // check if we have a listener registered from JS for the key that was changed
        if (key != null && listeners.containsKey(key) && sharedPreferences != null) {
            // get the value
            val value = sharedPreferences.all[key]
            // construct our json output
            val jsonObject = JSONObject()
            jsonObject.put("key", key)
            // A removed key reads as null here, so the JSON then carries only "key".
            jsonObject.put("value", value)
            val json = jsonObject.toString()

            // execute the callback
            launch {
                // For example, listener "cb" and a true value give
                // cb.onValueChanged({"key":"k","value":true});
                val script = listeners[key] + ".onValueChanged(" + json + ");"
                jsEngine.evaluate(script)
            }
        }
    }
}
