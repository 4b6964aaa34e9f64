/*
 * Context extensions that read app metadata, install source, locale, version, orientation and
 * screen class, plus a restart helper that relaunches the app and kills the process. Most lookups
 * that can throw fall back to null or "unknown" instead of passing the exception on; getMetaData
 * does not. The AppUtils object forwards to several of these extensions for static callers.
 */
package app.extensions

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.os.Build
import android.os.Process
import app.res.R
import kotlin.system.exitProcess

/**
 * True when the FLAG_DEBUGGABLE bit is set in this app's application flags.
 */
val Context.isDebuggable: Boolean
        get() = (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0


/**
 * API 30+ reads the install-source info and older versions use the deprecated call; any failure or
 * null result becomes "unknown".
 */
val Context.installerPackageName: String
        get() = try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                packageManager.getInstallSourceInfo(packageName).installingPackageName
            else
                @Suppress("DEPRECATION")
                packageManager.getInstallerPackageName(packageName)
        } catch (_: Throwable) {
            null
        } ?: "unknown"

/**
 * Any exception from the lookup gives null.
 */
fun Context.getMetaDataString(key: String?): String? =
    try {
        packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            .metaData.getString(key)
    } catch (_: Exception) {
        null
    }

/**
 * API 24+ joins every configured locale, e.g. "en-US,fr-FR"; older versions give only the primary
 * locale.
 */
val Context.localeTag: String
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            resources.configuration.locales.toLanguageTags()
        } else {
            @Suppress("DEPRECATION")
            resources.configuration.locale.toLanguageTag()
        }

/**
 * Returned as text; API 28+ uses the long code, which also carries the major version bits.
 */
val Context.versionCode: String
        get() = try {
            val pInfo = packageManager.getPackageInfo(packageName, 0)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) pInfo.longVersionCode.toString() else @Suppress("DEPRECATION") pInfo.versionCode.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            "unknown"
        }

fun Context.getVersionName(): String {
    return try {
        val pInfo = packageManager.getPackageInfo(packageName, 0)
        pInfo.versionName ?: "unknown"
    } catch (e: PackageManager.NameNotFoundException) {
        "unknown"
    }
}

/**
 * The lookup succeeding means the package is installed; NameNotFoundException means it is not.
 */
fun Context.isPackageInstalled(packageName: String): Boolean {
    return try {
        packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}

/**
 * Compares against the current configuration, so the result changes on rotation.
 */
val Context.isLandscape
        get() = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

/**
 * Reads a boolean resource, so the answer follows whichever resource qualifiers define is_tablet.
 */
val Context.isTablet
        get() = resources.getBoolean(R.bool.is_tablet)

/**
 * Relaunches the launcher activity in a fresh task, then ends this process; the process ends even
 * when no launch intent exists.
 */
fun Context.restartApp() {
    val pm: PackageManager = packageManager
    val intent: Intent? = pm.getLaunchIntentForPackage(packageName)
    if (intent != null) {
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }
    Process.killProcess(Process.myPid())
    exitProcess(0)
}

/**
 * Name of the running process (the package name in the main process); per-process storage keys
 * end with it.
 */
val Context.processName: String
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) android.app.Application.getProcessName() else packageName

/**
 * The helpers above for callers that reach them as `AppUtils.x(context)` (Java, and Kotlin code
 * written that way).
 */
object AppUtils {

    /**
     * Ads run in test mode in a debuggable build.
     */
    @JvmStatic
    fun isTestMode(context: Context): Boolean = context.isDebuggable

    @JvmStatic
    fun isDebuggable(context: Context): Boolean = context.isDebuggable

    /**
     * False when the service is missing, no network is active, or the active network is not
     * connected.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return manager?.activeNetworkInfo?.isConnected == true
    }

    @JvmStatic
    fun isTablet(context: Context): Boolean = context.isTablet

    @JvmStatic
    fun isAppInstalled(context: Context, packageName: String): Boolean = context.isPackageInstalled(packageName)

    @JvmStatic
    fun getLocaleTag(context: Context): String = context.localeTag

    @JvmStatic
    fun getMetaDataString(context: Context, key: String?): String? = context.getMetaDataString(key)
}

/**
 * The string value of the manifest `<meta-data>` named [key], or null when the app has none.
 */
fun Context.getMetaData(key: String): String? =
    packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData?.get(key)?.toString()
