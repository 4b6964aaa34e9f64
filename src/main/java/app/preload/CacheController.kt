/*
 * Declares the cache operations the preload tasks call: ad entries are read, saved and removed by
 * ad id, asset entries by asset URL, and asset downloads are started or cancelled per ad. The
 * stored maps come back as JSON text from the two stores, loaded with the context, and the parse
 * methods turn that text into maps. Every cache call suspends, so it runs from a coroutine.
 */
package app.preload

import android.content.Context
import com.hyprmx.android.sdk.api.data.AdCacheEntity
import com.hyprmx.android.sdk.api.data.AssetCacheEntity

/**
 * The ad SDK's cache of preloaded ads and their assets, as the preload tasks use it; the SDK
 * provides the implementation.
 */
interface CacheController {

    val context: Context

    /** The stored ad cache map. */
    val adStore: Store

    /** The stored asset cache map. */
    val assetStore: Store

    /** When the cache was last saved. */
    val state: State

    fun parseAdCacheMap(json: String): Map<String, Any>

    fun parseAssetCacheMap(json: String): Map<String, Any>

    /**
     * The only lookup typed to answer null; the get methods are typed to return an entity.
     */
    suspend fun findEntityByAdKey(adKey: String): AssetCacheEntity?

    suspend fun deleteAsset(entity: AssetCacheEntity)

    suspend fun clearAssetCache(assetUrl: String)

    suspend fun handleCachingFailure()

    suspend fun saveAssetEntity(assetUrl: String, entity: AssetCacheEntity)

    suspend fun cancelDownloads(adId: String)

    /** Downloads [assetUrl] for the ad [adId] into the cache. */
    suspend fun cacheAsset(assetUrl: String, adId: String)

    suspend fun getAdCacheEntity(adId: String): AdCacheEntity

    suspend fun saveAd(adId: String, entity: AdCacheEntity)

    suspend fun getAssetCacheEntity(assetUrl: String): AssetCacheEntity

    suspend fun saveAsset(assetUrl: String, entity: AssetCacheEntity)

    suspend fun removeAd(adId: String)

    /** Empties the cache; false when it could not be emptied. */
    suspend fun resetCache(): Boolean

    /** A stored JSON document. */
    interface Store {
        fun load(context: Context): String
    }

    interface State {
        val info: Info?

        fun save()

        interface Info {
            val timestamp: Long
        }
    }
}
