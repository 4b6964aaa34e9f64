/*
 * Reports device and install properties to a Reporter once, at construction. After that it reports
 * the segment each time a server config arrives. The init block sends Build fields, a device-type
 * string resource, the ads module version and the installer package. updateConfig stores the new
 * config and then sends its segment.
 */
package analytics.properties

import android.content.Context
import android.os.Build
import analytics.R
import analytics.events.Reporter
import analytics.logging.AnalyticsLog
import app.extensions.installerPackageName

/**
 * Class for logging general analytics properties.
 */
internal class AnalyticsProperties(
    context: Context,
    analyticsApi: Reporter
) {

    private val api: Reporter = analyticsApi

    private val deviceType = context.getString(R.string.device_type)

    /**
     * Reads VERSION_NAME from another module's BuildConfig by reflection. Any exception, including
     * a missing class or a null field, is logged and replaced by a fixed fallback string.
     */
    private val adsVersion = try {
        val adsBuildConfig = "com.lorrafen.ads.BuildConfig"
        val version: String = Class.forName(adsBuildConfig).getField("VERSION_NAME").get(null)!!.toString()
        version
    } catch (e: Exception) {
        AnalyticsLog.logSevere("Error on getAdsModuleVersion via reflection ${e.localizedMessage}")
        "3.15.0"
    }

    // Server properties
    var config: PropertiesConfig = PropertiesConfig.createDefault()
        private set

    init {
        api.logData("device_codename", Build.DEVICE)
        api.logData("device_brand", Build.BRAND)
        api.logData("device_manufacturer", Build.MANUFACTURER)
        api.logData("device_model", Build.MODEL)
        api.logData("device_type", deviceType)
        api.logData("ads_module", adsVersion)
        api.logData("installer", context.installerPackageName)
    }

    /**
     * Updates server properties.
     */
    fun updateConfig(newConfig: PropertiesConfig) {
        config = newConfig
        AnalyticsLog.logFine("Server properties received $newConfig")

        sendProperty("segment", newConfig.segment)
    }

    /**
     * A null value is reported through logInfo with the key alone instead of logData.
     */
    private fun sendProperty(key: String, value: Any?) {
        if (value != null) {
            api.logData(key, value)
        } else {
            api.logInfo(key)
        }
    }
}
