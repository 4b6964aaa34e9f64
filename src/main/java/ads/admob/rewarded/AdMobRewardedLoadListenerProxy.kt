/*
 * Forwards rewarded-ad load results to a replaceable RewardedAdLoadCallback. After
 * setCallback(null), later results are dropped, which lets the loader detach its listener while
 * the load is still pending.
 */
package ads.admob.rewarded

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

internal class AdMobRewardedLoadListenerProxy(
    private var callback: RewardedAdLoadCallback?
) : RewardedAdLoadCallback() {

    fun setCallback(callback: RewardedAdLoadCallback?) {
        this.callback = callback
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        callback?.onAdFailedToLoad(loadAdError)
    }

    override fun onAdLoaded(rewardedAd: RewardedAd) {
        callback?.onAdLoaded(rewardedAd)
    }

}
