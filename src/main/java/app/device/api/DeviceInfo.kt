/*
 * Gathers device, display, app, WebView and advertising identifiers into one object. Most hardware
 * and OS fields are read once at construction. Resolution, version, build and installer values are
 * read lazily on first access. Session id, WebView package and ads module version are read again
 * on every get. The init block starts four subscriptions on AdIdRepository that fill the mutable
 * id fields asynchronously, so a reader may see null or false until each source succeeds.
 */
package app.device.api

import android.content.Context
import android.graphics.Point
import android.os.Build
import androidx.webkit.WebViewCompat
import app.device.R
import app.device.log.DeviceLog
import app.extensions.getRealScreenSize
import app.extensions.getUsableScreenSize
import app.extensions.getVersionName
import app.extensions.installerPackageName
import app.extensions.versionCode
import app.identification.AdIdRepository
import java.util.Locale
import java.util.TimeZone
import lifecycle.activity.ActivityTracker
import com.lorrafen.lifecycle.session2.SessionManager

class DeviceInfo(
    context: Context,
    private val sessionTracker: SessionManager = ActivityTracker.sessionManager
) {
    private val appContext: Context = context

    val sessionId: Int
        get() = sessionTracker.session.id

    val deviceType: String = context.getString(R.string.device_type)

    val device: String = Build.DEVICE

    val brand: String = Build.BRAND

    val manufacturer: String = Build.MANUFACTURER

    val model: String = Build.MODEL

    val platform: String = "android"

    val osVersion: String = Build.VERSION.RELEASE

    /**
     * Captured at construction, so a later change to the default locale is not reflected here.
     */
    val locale: Locale = Locale.getDefault()

    val packageName: String = context.packageName

    val screenResolution: String by lazy { formatResolution(appContext.getUsableScreenSize()) }

    val displaySize: String by lazy { formatResolution(appContext.getRealScreenSize()) }

    val bundleId: String = context.packageName

    val appVersion: String by lazy { appContext.getVersionName() }

    val appBuild: String by lazy { appContext.versionCode }

    val installerPackage: String by lazy { appContext.installerPackageName }

    /**
     * Both WebView values are looked up again on each access and become empty strings when no
     * current WebView package is found.
     */
    val installedPackage: String
        get() = WebViewCompat.getCurrentWebViewPackage(appContext)?.packageName.orEmpty()

    val appVersionName: String
        get() = WebViewCompat.getCurrentWebViewPackage(appContext)?.versionName.orEmpty()
    val adsVersionName: String
        get() = getAdsModuleVersion()

    val densityBucket: String = resolveDensityBucket(context)

    val densityRaw: String = readDensityDpi(context).toString()

    /**
     * rawOffset is in milliseconds and leaves out daylight saving, so dividing by 3,600,000 gives
     * hours. For example, a +05:30 zone gives 19,800,000 / 3,600,000 = 5.5.
     */
    val timeOffset: Float = TimeZone.getDefault().rawOffset / 3_600_000f

    var gAdId: String? = null

    var adjustId: String? = null

    var firebaseId: String? = null

    var isLimitAdTrackingEnabled = false

    /**
     * Each subscription writes its field only when its source succeeds. Until then the fields keep
     * their null or false defaults.
     */
    init {
        AdIdRepository.getInstance()
            .googleAdId
            .doOnSuccess { gAdId = it }
            .subscribe()
        AdIdRepository.getInstance()
            .adInfo
            .doOnSuccess { isLimitAdTrackingEnabled = it.isLimitAdTrackingEnabled }
            .subscribe()
        AdIdRepository.getInstance()
            .firebaseInstanceId
            .doOnSuccess { firebaseId = it }
            .subscribe()
        AdIdRepository.getInstance()
            .adjustId
            .doOnSuccess { adjustId = it }
            .subscribe()
    }


    /**
     * A null point yields "unknown"; Point(1080, 2340) yields "1080x2340".
     */
    private fun formatResolution(point: Point?): String = point?.let { "${point.x}x${point.y}" } ?: "unknown"

    private fun getAdsModuleVersion(): String {
        return try {
            // Reads the static VERSION_NAME field by reflection. Any failure, whether a missing
            // class or field or a null value hitting !!, is logged and replaced by the fixed
            // fallback string.
            Class.forName("com.lorrafen.ads.BuildConfig").getField("VERSION_NAME").get(null)!!.toString()
        } catch (e: Exception) {
            DeviceLog.e("Error on getAdsModuleVersion via reflection ${e.localizedMessage}")
            // fallback when the version can't be read
            "3.15.0"
        }
    }

    private fun readDensityDpi(context: Context) : Int = context.resources.displayMetrics.densityDpi

    /**
     * Only the exact standard density values map to a bucket name, with 213 being the TV density.
     * In-between densities such as 420 or 560 fall through to "unknown".
     */
    private fun resolveDensityBucket(context: Context): String = when (readDensityDpi(context)) {
        120 -> "LDPI"
        160 -> "MDPI"
        213 -> "TV"
        240 -> "HDPI"
        320 -> "XHDPI"
        480 -> "XXHDPI"
        640 -> "XXXHDPI"
        else -> "unknown"
    }
}
