/*
 * Forwards AppOpenAd load results to an inner callback that can be replaced. Once callback is
 * null, results are dropped, which the provider relies on when a load is cancelled.
 */
package ads.admob.openad

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

internal class AdMobOpenAdLoadCallbackProxy(
    var callback: AppOpenAd.AppOpenAdLoadCallback?
) : AppOpenAd.AppOpenAdLoadCallback() {

    override fun onAdLoaded(appOpenAd: AppOpenAd) {
        callback?.onAdLoaded(appOpenAd)
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        callback?.onAdFailedToLoad(loadAdError)
    }

}
