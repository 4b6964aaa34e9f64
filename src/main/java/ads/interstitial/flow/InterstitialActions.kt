package ads.interstitial.flow

import io.reactivex.Observable

/**
 * Control surface for an interstitial: request, dismiss, availability checks and state stream.
 */
interface InterstitialActions {

    fun request()

    fun dismiss()

    /**
     * Check if Ad is available for given [placement].
     */
    fun isAdAvailable(placement: String): Boolean

    fun canShow(placement: String): Boolean

    fun observeStateEvents(): Observable<Int>
}
