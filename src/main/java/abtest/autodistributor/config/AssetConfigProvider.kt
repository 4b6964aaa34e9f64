/*
 * Loads the auto-distributor config from a bundled JSON asset, parsed by Gson with a custom
 * deserializer for the config type. Reading and parsing run on the IO scheduler once the returned
 * Maybe is subscribed.
 */
package abtest.autodistributor.config

import android.content.Context
import com.lorrafen.abtest.autodistributor.config.AbAutoDistributorDeserializer
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import app.abtest.module.AbTestLog
import app.extensions.readText
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers

internal class AssetConfigProvider(
    private val context: Context,
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(AbAutoDistributorConfig::class.java, AbAutoDistributorDeserializer())
        .create()
) : ConfigProvider {

    override fun loadConfig(): Maybe<AbAutoDistributorConfig> {
        return Maybe.fromCallable<AbAutoDistributorConfig> {
            try {
                // Opens and parses the file inside the callable, so each subscription reads the
                // asset again.
                context.assets.open(FILE_NAME_CONFIG).readText().let { gson.fromJson(it, AbAutoDistributorConfig::class.java) }
            } catch (e: Exception) {
                AbTestLog.v("[AbAutoConfigProvider] Can't read config, exception: ${e.message}")
                // Any failure, such as a missing file or bad JSON, is logged, and the null makes
                // Maybe.fromCallable complete empty instead of failing.
                return@fromCallable null
            }
        }.subscribeOn(Schedulers.io())
    }

    companion object {
        private const val FILE_NAME_CONFIG = "sdk/ab_test.json"
    }
}
