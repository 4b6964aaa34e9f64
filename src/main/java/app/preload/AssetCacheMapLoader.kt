/*
 * Loads the asset cache from the controller's asset store and parses it into a mutable map of
 * asset entities. When a state with a positive timestamp exists but parsing yields nothing, the
 * load is logged as an error and the state is saved again. The empty map is returned either way.
 */
package app.preload

import com.hyprmx.android.sdk.utility.HyprMXLog

/**
 * Handles loading asset cache map from storage with error handling and logging.
 */
internal class AssetCacheMapLoader(private val controller: CacheController) {

    /**
     * Suspending worker function that loads AssetCacheMap from disk.
     *
     * @return The map containing all the AssetCacheEntities on disk for this application.
     */
    suspend fun loadAssetCacheMap(): MutableMap<String, Any> {
        HyprMXLog.d("loadAssetCacheMap")
        // load from disk
        val assetCacheFileAsString = controller.assetStore.load(controller.context)
        // deserialize into the AssetCacheMap object
        val assetCacheMap: MutableMap<String, Any> = controller.parseAssetCacheMap(assetCacheFileAsString).toMutableMap()
        // a saved state with an empty map means loading from disk failed
        if (controller.state.info?.timestamp ?: 0L > 0L && assetCacheMap.isEmpty()) {
            // Elvis binds tighter than >, so a missing state or null timestamp counts as 0. An
            // empty map in that case is returned quietly, as on a first run.
            HyprMXLog.e("Error loading asset cache state from disk. Clearing cache.")
            // save the state
            controller.state.save()
            // blow out the asset map
            assetCacheMap.clear()
        }
        return assetCacheMap
    }
}
