package ads.crosspromo

import io.reactivex.Observable

/**
 * Describes a set of methods to control ad playback
 */
internal interface AdPlaybackControl {

    /**
     * Whether Ad can be displayed
     */
    fun canShowAd(placement: String): Boolean

    /**
     * Hide Ad
     */
    fun hideAd()

    /**
     * Return the ad to its initial state.
     */
    fun resetAd()

    /**
     * Observe Ad visibility
     */
    fun observeVisibility(): Observable<Int>

    /**
     * Checks if Ad is ready
     */
    fun isPlacementReady(placement: String): Boolean
}
