/*
 * Turns a `DeviceInfo` into one fixed set of string parameters and emits it two ways. The
 * parameters go out as properties of a Gson `JsonObject` or as OkHttp multipart form fields.
 * `serialize` uses the `DeviceInfo` Gson passes in, whereas `addParamsTo` uses the one given to
 * the constructor.
 */
package com.lorrafen.web.utils

import app.device.api.DeviceInfo
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import okhttp3.MultipartBody

/**
 * Serialize DeviceInfo to json
 */
class DeviceInfoSerializer(private val deviceInfo: DeviceInfo) : JsonSerializer<DeviceInfo> {
    /**
     * `mapOf` keeps insertion order, so JSON properties and form parts appear in this listed
     * order. `source` is always `"launch"`. Null advertising, instance and `adid` identifiers
     * become empty strings. The locale, ad-tracking flag, UTC offset and `sessionId` are converted
     * with `toString()`, so every value sent is text.
     */
    private fun buildParams(deviceInfo: DeviceInfo) = mapOf(
        "source" to "launch",
        "devicetype" to deviceInfo.deviceType,
        "device_codename" to deviceInfo.device,
        "device_brand" to deviceInfo.brand,
        "device_manufacturer" to deviceInfo.manufacturer,
        "device_model" to deviceInfo.model,
        "resolution_app" to deviceInfo.screenResolution,
        "resolution_real" to deviceInfo.displaySize,
        "platform" to deviceInfo.platform,
        "os_version" to deviceInfo.osVersion,
        "locale" to deviceInfo.locale.toString(),
        "google_ad_id" to (deviceInfo.gAdId ?: ""),
        "instance_id" to (deviceInfo.firebaseId ?: ""),
        "adid" to (deviceInfo.adjustId ?: ""),
        "app_id" to deviceInfo.packageName,
        "app_version" to deviceInfo.appVersion,
        "limited_ad_tracking" to deviceInfo.isLimitAdTrackingEnabled.toString(),
        "utc_offset" to deviceInfo.timeOffset.toString(),
        "app_version_code" to deviceInfo.appBuild,
        "device_density_code" to deviceInfo.densityBucket,
        "device_density" to deviceInfo.densityRaw,
        "ads_version" to deviceInfo.adsVersionName,
        "webview_package" to deviceInfo.installedPackage,
        "webview_version" to deviceInfo.appVersionName,
        "s_cnt" to deviceInfo.sessionId.toString(),
        "installer" to deviceInfo.installerPackage
    )

    override fun serialize(info: DeviceInfo, typeOfSrc: Type, context: JsonSerializationContext): JsonElement = JsonObject().apply {
        buildParams(info).forEach {
            addProperty(it.key, it.value)
        }
    }

    /**
     * Appends every parameter as a separate form-data part on the caller's builder, without
     * building the request itself.
     */
    fun addParamsTo(requestBody: MultipartBody.Builder) {
        buildParams(deviceInfo).forEach {
            requestBody.addFormDataPart(it.key, it.value)
        }
    }
}
