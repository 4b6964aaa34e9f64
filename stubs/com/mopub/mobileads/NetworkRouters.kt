// Stand-in for the MoPub mediation adapters' routers (IronSource, HyprMX, Pangle); the README names it.
package com.mopub.mobileads

import android.content.Context
import android.content.pm.PackageManager

/** Reads a network's app id from the manifest meta-data. */
private fun Context.metaData(key: String): String? =
    packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData?.get(key)?.toString()

/** Network configuration handed to MoPub: the app id under the key the adapter reads. */
private fun Context.networkConfiguration(key: String): Map<String, String> =
    metaData(key)?.let { mapOf("applicationKey" to it) } ?: emptyMap()

object IronSourceRouter {
    @JvmStatic
    fun getAppIdFromManifest(context: Context): String? = context.metaData("com.lorrafen.IronSourceAppKey")

    @JvmStatic
    fun createNetworkConfiguration(context: Context): Map<String, String> =
        context.networkConfiguration("com.lorrafen.IronSourceAppKey")
}

object HyprMxRouter {
    @JvmStatic
    fun createNetworkConfiguration(context: Context): Map<String, String> =
        context.networkConfiguration("com.lorrafen.HyprMXDistributorId")
}

object PangleRouter {
    @JvmStatic
    fun createNetworkConfiguration(context: Context): Map<String, String> =
        context.networkConfiguration("com.lorrafen.PangleAppId")
}
