/*
 * Supplies the config bundled in the app's assets, for when storage holds none. The asset name is
 * the product slug, with "_tablet" appended on tablets. Construction checks that the asset exists
 * and reports a missing one to the log and to Crashlytics without throwing. getDefaultConfig reads
 * the file only after the same existence check.
 */
package e.h.config

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import config.module.ConfigModule as ConfigLog
import app.extensions.isTablet
import app.extensions.readText
import app.device.api.ApiEndpoints
import io.reactivex.Single
import java.io.File

/**
 * Config loader for 1st session with no cached config
 */
internal class DefaultConfigLoader(private val context: Context) {

    private val defaultConfigFilename: String =
        if (context.isTablet) "${ApiEndpoints.getProductSlug(context)}_tablet" else ApiEndpoints.getProductSlug(
            context
        )

    init {
        validateDefaultConfig()
    }

    private fun validateDefaultConfig() {
        try {
            if (!isAssetsFileExists(defaultConfigFilename)) {
                reportError("Default config is missing")
            }
        } catch (e: Exception) {
            reportError("Default config check error")
        }
    }

    /**
     * Lists the asset folder of the name's parent, or the assets root when there is no parent, and
     * looks for an exact match. For example, "slug_tablet" is looked up in the root listing.
     */
    private fun isAssetsFileExists(fileName: String): Boolean {
        val splitName = File(fileName)
        var found: String? = null
        val children = context.assets.list(splitName.parent.orEmpty())
        if (children != null) {
            for (child in children) {
                if (child == splitName.name) {
                    found = child
                    break
                }
            }
        }
        return !found.isNullOrEmpty()
    }

    private fun reportError(error: String) {
        ConfigLog.logSevere(error)
        FirebaseCrashlytics.getInstance().recordException(IllegalStateException("ConfigModule. $error"))
    }


    fun getDefaultConfig(): Single<String> {
        ConfigLog.logFine("Default config read from $defaultConfigFilename")
        // A missing file empties the Maybe, and toSingle turns that into a NoSuchElementException
        // error for the caller.
        return Single.just(defaultConfigFilename)
            .filter { isAssetsFileExists(it) }
            .toSingle()
            .map { readFileFromAssets() }
    }

    private fun readFileFromAssets(): String {
        return context.assets.open(defaultConfigFilename).readText()
    }
}
