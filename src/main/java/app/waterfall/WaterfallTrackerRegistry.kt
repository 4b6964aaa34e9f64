/*
 * Maps ad unit ids to lazily created trackers and forwards each lifecycle call to the matching
 * one. Only map access is synchronized; the tracker calls themselves run outside the lock.
 */
package app.waterfall

import com.mopub.mobileads.MoPubErrorCode
import com.mopub.network.AdResponse

class WaterfallTrackerRegistry {
    private val trackersByAdUnitId = mutableMapOf<String, WaterfallTracker>()

    fun reportAttemptFailure(adUnitId: String, moPubErrorCode: MoPubErrorCode) {
        getOrCreateTracker(adUnitId).failAttempt(moPubErrorCode.toString())
    }

    fun finishWaterfall(adUnitId: String, code: MoPubErrorCode?) {
        getOrCreateTracker(adUnitId).finishWaterfall(code?.toString())
    }

    /**
     * Any call with an unknown id, including getWaterfallData, creates a fresh tracker tagged with
     * that id.
     */
    @Synchronized
    fun getOrCreateTracker(adUnitId: String) = trackersByAdUnitId.getOrPut(
        key = adUnitId
    ) {
        WaterfallTrackerImpl().apply {
            setAdUnitId(adUnitId)
        }
    }

    fun getWaterfallData(adUnitId: String) = getOrCreateTracker(adUnitId).getWaterfallData()

    @Synchronized
    fun removeTracker(adUnitId: String) {
        // The next call for this id starts over with an empty tracker.
        trackersByAdUnitId.remove(adUnitId)
    }

    fun startAttempt(adUnitId: String, adResponse: AdResponse) {
        getOrCreateTracker(adUnitId).startAttempt(adResponse)
    }

    fun startWaterfall(adUnitId: String) {
        getOrCreateTracker(adUnitId).startWaterfall()
    }
}
