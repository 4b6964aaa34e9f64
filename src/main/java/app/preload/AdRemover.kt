/*
 * Detaches one ad key from the asset entity that lists it, and deletes the asset once no ad key
 * references it.
 */
package app.preload

/**
 * Handles removal of ad placement keys from asset entities.
 */
internal class AdRemover(private val controller: CacheController, private val adKey: String) {

    /**
     * Remove all key references from an AssetCacheEntity.
     */
    suspend fun removeAdFromAsset() {
        // Nothing happens when no entity references the key; only the one entity returned is
        // updated.
        controller.findEntityByAdKey(adKey)?.let { assetEntityToRemove ->
            // remove the ad from the list
            assetEntityToRemove.adsToPreloadIdSet.remove(adKey)
            // if we have no ads referencing the asset anymore, trash the asset.
            if (assetEntityToRemove.adsToPreloadIdSet.isEmpty()) {
                controller.deleteAsset(assetEntityToRemove)
            }
        }
    }
}
