/*
 * Keeps config strings in a named SharedPreferences file and exposes them as RxJava streams.
 * Construction renames a legacy prefs file, opens the prefs, and drops any main config saved
 * before the version marker existed. The main config is stored encrypted after a trial decrypt and
 * is decrypted on each emission. The second config is stored and emitted as given.
 */
package config.storage

import android.content.Context
import android.content.SharedPreferences
import config.crypto.AesDecryptor
import config.module.ConfigModule
import app.extensions.getNamedPreferences
import com.f2prateek.rx.preferences2.RxSharedPreferences
import io.reactivex.Observable

private const val CONFIG_KEY = "config"
private const val CONFIG_LANVITEC_KEY = "config_lanvitec"
private const val CONFIG_SETTINGS_PREF = "com.lorrafen.config.CONFIG_SETTINGS"
private const val PREF_KEY_CONFIG_VERSION = "stored_config_version"
/** Base64 AES-128 key shared with the config server, which encrypts every config with it. */
private const val CONFIG_AES_KEY = "zyvpjLtPtjpEE6Gum0IYtZ=="

/**
 * config encrypted storage
 */
internal class ConfigStorage(context: Context) {

    private val prefs: SharedPreferences
    private val rxPref: RxSharedPreferences

    init {
        // Runs before the prefs are opened, so that a renamed legacy file is the one that gets
        // read.
        SharedPrefsMigrator.migrateConfigPrefsFile(context)

        prefs = context.getNamedPreferences(CONFIG_SETTINGS_PREF)
        rxPref = RxSharedPreferences.create(prefs)

        // Migrate config versions
        migrateLegacyConfig()
    }

    private fun decodeConfigOrEmpty(it: String): String {
        return when {
            // RxSharedPreferences yields an empty string for an absent key, so an empty value
            // means no config and skips decryption.
            it.isEmpty() -> ""
            else -> AesDecryptor.decrypt(it, CONFIG_AES_KEY) // Optional decoding of config
        }
    }

    private fun logConfigError(it: Throwable): String {
        ConfigModule.logSevere("Error config processing: ${it.message}")
        return ""
    }

    fun observeConfig(): Observable<String> {
        // A decryption failure ends the stream, because onErrorReturn emits one empty string and
        // then completes, so later saves aren't observed.
        return rxPref.getString(CONFIG_KEY).asObservable()
            .map { decodeConfigOrEmpty(it) }
            .onErrorReturn { logConfigError(it) }
    }

    fun observeLanviTecConfig(): Observable<String> {
        return rxPref.getString(CONFIG_LANVITEC_KEY).asObservable()
    }

    private fun migrateLegacyConfig() {
        // This marker is written once; a config found without it is treated as unsupported and
        // removed.
        val configStoredVersion = 2

        fun updatePreferences() {
            if (!prefs.contains(PREF_KEY_CONFIG_VERSION)) {
                val editor = prefs.edit()
                if (prefs.contains(CONFIG_KEY)) {
                    ConfigModule.logConfig("Unsupported config found: removing")
                    editor.remove(CONFIG_KEY)
                }
                editor.putInt(PREF_KEY_CONFIG_VERSION, configStoredVersion)
                editor.apply()
            }
        }

        updatePreferences()
    }

    fun saveConfig(config: String) {
        // The trial decrypt throws on bad input before anything is written, so only decryptable
        // configs are stored.
        AesDecryptor.decrypt(config, CONFIG_AES_KEY) // Throws exception if can't decrypt
        val editor = prefs.edit()
        editor.putString(CONFIG_KEY, config)
        editor.apply()
    }

    fun saveLanviTecConfig(config: String) {
        val editor = prefs.edit()
        editor.putString(CONFIG_LANVITEC_KEY, config)
        editor.apply()
    }

}
