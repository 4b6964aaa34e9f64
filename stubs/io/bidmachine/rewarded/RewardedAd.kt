// Stand-in for the BidMachine SDK (the README names it): only the members the project calls.
package io.bidmachine.rewarded

import android.content.Context
import io.bidmachine.FullscreenAd
import io.bidmachine.utils.BMError

/** A rewarded ad: closing it after it was watched to the end rewards first. */
class RewardedAd(context: Context) : FullscreenAd<RewardedAd>(context) {
    private var listener: RewardedListener? = null

    fun setListener(listener: RewardedListener?) {
        this.listener = listener
    }

    /**
     * As with the interstitial, the auction is settled locally by the request, whereas the
     * BidMachine SDK fetches the ad over the network.
     */
    fun load(request: RewardedRequest) = loadRequest(request)

    override fun loaded() { listener?.onAdLoaded(this) }
    override fun loadFailed(error: BMError) { listener?.onAdLoadFailed(this, error) }
    override fun shown() { listener?.onAdShown(this); listener?.onAdImpression(this) }
    override fun showFailed(error: BMError) { listener?.onAdShowFailed(this, error) }
    override fun clicked() { listener?.onAdClicked(this) }
    override fun closed(finished: Boolean) {
        if (finished) listener?.onAdRewarded(this)
        listener?.onAdClosed(this, finished)
    }
}

interface RewardedListener {
    fun onAdLoaded(ad: RewardedAd)
    fun onAdLoadFailed(ad: RewardedAd, error: BMError)
    fun onAdShown(ad: RewardedAd)
    fun onAdShowFailed(ad: RewardedAd, error: BMError)
    fun onAdImpression(ad: RewardedAd)
    fun onAdClicked(ad: RewardedAd)
    fun onAdClosed(ad: RewardedAd, finished: Boolean)
    fun onAdExpired(ad: RewardedAd)
    fun onAdRewarded(ad: RewardedAd)
}

open class SimpleRewardedListener : RewardedListener {
    override fun onAdLoaded(ad: RewardedAd) = Unit
    override fun onAdLoadFailed(ad: RewardedAd, error: BMError) = Unit
    override fun onAdShown(ad: RewardedAd) = Unit
    override fun onAdShowFailed(ad: RewardedAd, error: BMError) = Unit
    override fun onAdImpression(ad: RewardedAd) = Unit
    override fun onAdClicked(ad: RewardedAd) = Unit
    override fun onAdClosed(ad: RewardedAd, finished: Boolean) = Unit
    override fun onAdExpired(ad: RewardedAd) = Unit
    override fun onAdRewarded(ad: RewardedAd) = Unit
}
