// Stand-in for the HyprMX SDK (an outside ad network SDK); the README names it.
// One cached ad asset (a video) and the ads that preload it.
package com.hyprmx.android.sdk.api.data

class AssetCacheEntity(val assetUrl: String) {
    var assetCachingFailures: Int = 0
    var length: Long = 0L
    var lastCacheDate: String? = null
    var cacheComplete: Boolean = false
    val adsToPreloadIdSet: MutableSet<String> = mutableSetOf()
}
