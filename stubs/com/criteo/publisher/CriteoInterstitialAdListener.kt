// Stand-in for the Criteo Publisher SDK (the README names it): only the members the project calls.
package com.criteo.publisher

/** Events of a Criteo interstitial. */
interface CriteoInterstitialAdListener {
    fun onAdReceived() {}
    fun onAdFailedToReceive(code: CriteoErrorCode) {}
    fun onAdOpened() {}
    fun onAdClosed() {}
    fun onAdClicked() {}
    fun onAdLeftApplication() {}
}
