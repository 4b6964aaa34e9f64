package ads.mopub.ext

import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubInterstitial

/**
 * Empty defaults, so anonymous subclasses override only the callbacks they react to.
 */
open class MoPubInterstitialListener : MoPubInterstitial.InterstitialAdListener {

    override fun onInterstitialLoaded(interstitial: MoPubInterstitial) {
        // nothing to do
    }

    override fun onInterstitialFailed(interstitial: MoPubInterstitial, errorCode: MoPubErrorCode) {
        // nothing to do
    }

    override fun onInterstitialShown(interstitial: MoPubInterstitial) {
        // nothing to do
    }

    override fun onInterstitialClicked(interstitial: MoPubInterstitial) {
        // nothing to do
    }

    override fun onInterstitialDismissed(interstitial: MoPubInterstitial) {
        // nothing to do
    }
}
