/*
 * Loads the ad cache from the controller's ad store and parses it into a mutable map. An empty
 * result after a state has been saved is treated as a failed read, so the state is saved again
 * before the empty map is returned.
 */
package app.preload

import com.hyprmx.android.sdk.utility.HyprMXLog

/**
 * Handles loading ad cache map from storage with error handling and logging.
 */
internal class AdCacheMapLoader(private val controller: CacheController) {

    /**
     * Suspending worker function that loads ADCacheMap from disk.
     *
     * @return The map containing all the ad cache entries on disk for this application.
     */
    suspend fun loadAdCacheMap(): MutableMap<String, Any> {
        // load from disk
        val adCacheFileAsString = controller.adStore.load(controller.context)
        // deserialize into the AdCacheMap object
        val adCacheMap: MutableMap<String, Any> = controller.parseAdCacheMap(adCacheFileAsString).toMutableMap()
        // a saved state with an empty map means loading from disk failed
        if (controller.state.info?.timestamp ?: 0L > 0L && adCacheMap.isEmpty()) {
            // Elvis binds tighter than >, so a null timestamp counts as 0. With timestamp 0 or
            // null and an empty map, this is a first run and returns without saving.
            HyprMXLog.e("Error loading ad cache state from disk. Clearing cache.")
            // save the state
            controller.state.save()
            // blow out the ad map
            adCacheMap.clear()
        }
        return adCacheMap
    }
}
