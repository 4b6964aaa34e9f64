/*
 * Forwards both load outcomes to a replaceable callback. Once callback is set to null, results are
 * silently dropped.
 */
package app.admob.dalvavel.interstitial

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

internal class AdMobInterstitialLoadListenerProxy(
    var callback: InterstitialAdLoadCallback?
) : InterstitialAdLoadCallback() {

    override fun onAdLoaded(intertitialAd: InterstitialAd) {
        callback?.onAdLoaded(intertitialAd)
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        callback?.onAdFailedToLoad(loadAdError)
    }
}
