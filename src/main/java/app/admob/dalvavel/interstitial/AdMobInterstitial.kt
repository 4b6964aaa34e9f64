/*
 * Wraps a loaded AdMob InterstitialAd in InterstitialImpl and translates its full-screen events
 * into changeState calls. The SDK ad is shown only when the base show succeeds. The callback is
 * attached in init and detached in destroy.
 */
package app.admob.dalvavel.interstitial

import android.app.Activity
import com.lorrafen.ads.controller.interstitial.InterstitialImpl
import app.interstitial.events.InterstitialAdEvents
import app.ads.impression.ImpressionData
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd

/**
 * Controlling interstitial [InterstitialAd] object from AdMob and handling
 * its full screen content events.
 */
internal class AdMobInterstitial(
    impressionData: ImpressionData,
    logger: InterstitialAdEvents,
    interstitial: InterstitialAd
) : InterstitialImpl(impressionData, logger) {

    /**
     * Nullable so that destroy can drop the SDK ad; after that, show calls no SDK method.
     */
    private var interstitialAd: InterstitialAd? = interstitial

    override fun destroy() {
        interstitialAd?.fullScreenContentCallback = null
        interstitialAd = null
        super.destroy()
    }

    override fun show(placement: String, activity: Activity): Boolean {
        val result = super.show(placement, activity)
        // The base class decides whether showing is allowed; the SDK is asked only on true.
        if (result) {
            interstitialAd?.show(activity)
        }
        return result
    }

    private val fullScreenContentCallback = object : FullScreenContentCallback() {
        override fun onAdFailedToShowFullScreenContent(error: AdError) {
            // The same failure maps to state 4 while active and to state 1 otherwise.
            if (isActive()) {
                changeState(4)
            } else {
                changeState(1)
            }
        }

        override fun onAdShowedFullScreenContent() {
            changeState(3)
        }

        override fun onAdDismissedFullScreenContent() {
            changeState(6)
        }
    }

    /**
     * Runs after the property above, because Kotlin initializes in declaration order, so the
     * callback is already non-null.
     */
    init {
        interstitial.fullScreenContentCallback = fullScreenContentCallback
    }
}
