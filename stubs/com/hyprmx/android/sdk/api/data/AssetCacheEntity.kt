// Stand-in for the HyprMX SDK (an outside ad network SDK); the README names it.
// One cached ad asset (a video) and the ads that preload it.
package com.hyprmx.android.sdk.api.data

import org.json.JSONObject

class AssetCacheEntity(val assetUrl: String) {
    var assetCachingFailures: Int = 0
    var length: Long = 0L
    var lastCacheDate: String? = null
    var cacheComplete: Boolean = false
    val adsToPreloadIdSet: MutableSet<String> = mutableSetOf()

    /** Takes the values the engine's ad state carries ("length", "cache_complete"). */
    fun updateFromJson(state: String) {
        val json = JSONObject(state)
        length = json.optLong("length", length)
        cacheComplete = json.optBoolean("cache_complete", cacheComplete)
    }
}
