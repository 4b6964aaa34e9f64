/*
 * Wraps a loaded BidMachine interstitial so the shared InterstitialImpl base can show, track and
 * destroy it. A listener built in init forwards the SDK's shown, clicked and closed callbacks into
 * changeState. show asks the SDK to display the ad only after the base show call accepts.
 */
package bidmachine.interstitial

import android.app.Activity
import app.ads.impression.ImpressionData as ImpressionData2
import app.interstitial.events.InterstitialAdEvents
import com.lorrafen.ads.controller.interstitial.InterstitialImpl
import io.bidmachine.interstitial.InterstitialAd
import io.bidmachine.interstitial.InterstitialListener
import io.bidmachine.interstitial.SimpleInterstitialListener

internal class BidMachineInterstitial(
    impressionData: ImpressionData2,
    logger: InterstitialAdEvents,
    interstitial: InterstitialAd
) : InterstitialImpl(impressionData, logger) {

    private val listener: InterstitialListener

    private var ad: InterstitialAd?

    init {
        this.ad = interstitial
        // State codes passed to InterstitialImpl: 3 shown, 5 clicked, 6 closed
        this.listener = object : SimpleInterstitialListener() {
            override fun onAdShown(ad: InterstitialAd) {
                changeState(3)
            }

            override fun onAdClicked(ad: InterstitialAd) {
                changeState(5)
            }

            override fun onAdClosed(ad: InterstitialAd, finished: Boolean) {
                changeState(6)
            }
        }
        interstitial.setListener(listener)
    }

    override fun show(placement: String, activity: Activity): Boolean {
        // super.show gates the display: when it returns false, the SDK ad is not shown and false
        // is returned.
        return if (super.show(placement, activity)) {
            ad?.show()
            true
        } else {
            false
        }
    }

    override fun destroy() {
        // The listener is detached before the SDK ad is destroyed, and ad is nulled afterwards so
        // a later show skips the SDK call.
        ad?.setListener(null)
        ad?.destroy()
        this.ad = null
        super.destroy()
    }
}
