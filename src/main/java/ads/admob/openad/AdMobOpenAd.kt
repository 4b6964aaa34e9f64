/*
 * Wraps a loaded AppOpenAd so that the shared open-ad base class decides whether it may show. This
 * class reports full-screen SDK events to the base state through changeState and releases the ad
 * on destroy.
 */
package ads.admob.openad

import ads.openad.events.OpenAdShowEvents
import app.ads.impression.ImpressionId
import android.app.Activity
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.controller.openad.OpenAdImpl
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.appopen.AppOpenAd

/**
 * AdMob app open ad as an [OpenAdImpl].
 */
internal class AdMobOpenAd(
    adNetwork: AdNetwork,
    impressionId: ImpressionId,
    logger: OpenAdShowEvents,
    appOpenAd: AppOpenAd
) : OpenAdImpl(adNetwork, impressionId, logger) {

    private var appOpenAd: AppOpenAd? = appOpenAd

    /**
     * Maps each of the three full-screen events to its own changeState code.
     */
    private val fullScreenCallback = object : FullScreenContentCallback() {
        override fun onAdShowedFullScreenContent() {
            changeState(3)
        }

        override fun onAdFailedToShowFullScreenContent(error: AdError) {
            changeState(4)
        }

        override fun onAdDismissedFullScreenContent() {
            changeState(6)
        }
    }

    override fun show(activity: Activity): Boolean {
        return if (super.show(activity)) {
            // The callback is attached before show so that the showed or failed event reaches
            // changeState.
            appOpenAd?.fullScreenContentCallback = fullScreenCallback
            appOpenAd?.show(activity)
            true
        } else {
            false
        }
    }

    override fun destroy() {
        // Detaching the callback first keeps late SDK events from changing state after teardown.
        // Nulling the ad makes later show calls skip both SDK calls.
        appOpenAd?.fullScreenContentCallback = null
        appOpenAd = null

        super.destroy()
    }

}
