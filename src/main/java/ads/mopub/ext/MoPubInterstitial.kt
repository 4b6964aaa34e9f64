/*
 * Wraps a loaded MoPub interstitial in the shared interstitial base class, turning SDK listener
 * callbacks into numeric state changes on that base. The listener is attached at construction.
 * Show reaches the SDK only after the base class accepts the request, and destroy detaches and
 * releases the SDK object before the base class cleans up.
 */
package ads.mopub.ext

import android.app.Activity
import app.ads.impression.ImpressionData as ImpressionData2
import app.interstitial.events.InterstitialAdEvents
import com.lorrafen.ads.controller.interstitial.InterstitialImpl
import com.mopub.mobileads.MoPubErrorCode

internal class MoPubInterstitial(
    impressionData: ImpressionData2,
    logger: InterstitialAdEvents,
    interstitial: com.mopub.mobileads.MoPubInterstitial
) : InterstitialImpl(
    impressionData = impressionData,
    logger = logger
) {

    private var interstitial: com.mopub.mobileads.MoPubInterstitial? = interstitial

    private val listener: MoPubInterstitialListener = object : MoPubInterstitialListener() {
        override fun onInterstitialFailed(
            interstitial: com.mopub.mobileads.MoPubInterstitial,
            errorCode: MoPubErrorCode
        ) {
            // A failure becomes state 4 while the ad is active and state 1 otherwise.
            if (isActive()) {
                changeState(4)
            } else {
                changeState(1)
            }
        }

        override fun onInterstitialShown(interstitial: com.mopub.mobileads.MoPubInterstitial) {
            changeState(3)
        }

        override fun onInterstitialClicked(interstitial: com.mopub.mobileads.MoPubInterstitial) {
            changeState(5)
        }

        override fun onInterstitialDismissed(interstitial: com.mopub.mobileads.MoPubInterstitial) {
            changeState(6)
        }
    }

    init {
        interstitial.setInterstitialAdListener(listener)
    }

    override fun show(placement: String, activity: Activity): Boolean {
        if (super.show(placement, activity)) {
            interstitial?.show()
            return true
        }

        return false
    }

    override fun destroy() {
        // The listener is detached first so late SDK callbacks can't change state after release,
        // and nulling the field turns any later show or destroy into a no-op on the SDK side.
        interstitial?.run {
            setInterstitialAdListener(null)
            destroy()
        }
        interstitial = null
        super.destroy()
    }
}
