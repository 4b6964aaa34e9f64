// Stand-in for the BidMachine SDK (the README names it): only the members the project calls.
package io.bidmachine.interstitial

import android.content.Context
import io.bidmachine.FullscreenAd
import io.bidmachine.utils.BMError

class InterstitialAd(context: Context) : FullscreenAd<InterstitialAd>(context) {
    private var listener: InterstitialListener? = null

    fun setListener(listener: InterstitialListener?) {
        this.listener = listener
    }

    /**
     * Loading settles the auction locally through the request; the BidMachine SDK fetches the ad
     * over the network.
     */
    fun load(request: InterstitialRequest) = loadRequest(request)

    override fun loaded() { listener?.onAdLoaded(this) }
    override fun loadFailed(error: BMError) { listener?.onAdLoadFailed(this, error) }
    override fun shown() { listener?.onAdShown(this); listener?.onAdImpression(this) }
    override fun showFailed(error: BMError) { listener?.onAdShowFailed(this, error) }
    override fun clicked() { listener?.onAdClicked(this) }
    override fun closed(finished: Boolean) { listener?.onAdClosed(this, finished) }
}

interface InterstitialListener {
    fun onAdLoaded(ad: InterstitialAd)
    fun onAdLoadFailed(ad: InterstitialAd, error: BMError)
    fun onAdShown(ad: InterstitialAd)
    fun onAdShowFailed(ad: InterstitialAd, error: BMError)
    fun onAdImpression(ad: InterstitialAd)
    fun onAdClicked(ad: InterstitialAd)
    fun onAdClosed(ad: InterstitialAd, finished: Boolean)
    fun onAdExpired(ad: InterstitialAd)
}

open class SimpleInterstitialListener : InterstitialListener {
    override fun onAdLoaded(ad: InterstitialAd) = Unit
    override fun onAdLoadFailed(ad: InterstitialAd, error: BMError) = Unit
    override fun onAdShown(ad: InterstitialAd) = Unit
    override fun onAdShowFailed(ad: InterstitialAd, error: BMError) = Unit
    override fun onAdImpression(ad: InterstitialAd) = Unit
    override fun onAdClicked(ad: InterstitialAd) = Unit
    override fun onAdClosed(ad: InterstitialAd, finished: Boolean) = Unit
    override fun onAdExpired(ad: InterstitialAd) = Unit
}
