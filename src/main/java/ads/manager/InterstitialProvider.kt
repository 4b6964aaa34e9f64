package ads.manager

import io.reactivex.Observable

/**
 * The interstitial calls of the ads facade, as [SdkFacade] makes them for Unity.
 */
internal interface InterstitialProvider {

    /** Shows the cached interstitial for [placement]; false when it cannot be shown. */
    fun isInterstitialLoaded(placement: String): Boolean

    /** Whether an interstitial is cached for [placement]. */
    fun isInterstitialReady(placement: String): Boolean

    /** Switches interstitials off on the client. */
    fun loadInterstitial()

    /** Switches interstitials on on the client. */
    fun showInterstitialAd()

    /** Interstitial states: 0 idle, 1 cached, 2 shown, 3 clicked, 4 closed. */
    fun observeInterstitialState(): Observable<Int>
}
