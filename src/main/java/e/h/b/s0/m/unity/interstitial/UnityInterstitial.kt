/*
 * Starts a loaded Unity interstitial once the base class accepts the show request, then reports
 * Unity's show callbacks back to the base class as state changes.
 */
package e.h.b.s0.m.unity.interstitial

import android.app.Activity
import app.ads.impression.ImpressionData
import app.interstitial.events.InterstitialAdEvents as InterstitialLogger
import com.lorrafen.ads.controller.interstitial.InterstitialImpl
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds

/**
 * Unity Post Bid interstitial implementation
 */
internal class UnityInterstitial(

    impressionData: ImpressionData,
    logger: InterstitialLogger,
    private val unityPlacementId: String

) : InterstitialImpl(impressionData, logger) {

    /**
     * Each callback ignores its placement id and error details and only passes a fixed numeric
     * state to changeState.
     */
    private val showListener = object : IUnityAdsShowListener {
        override fun onUnityAdsShowStart(placementId: String?) {
            changeState(3)
        }

        override fun onUnityAdsShowClick(placementId: String?) {
            changeState(5)
        }

        override fun onUnityAdsShowFailure(placementId: String?, error: UnityAds.UnityAdsShowError?, message: String?) {
            changeState(4)
        }

        override fun onUnityAdsShowComplete(placementId: String?, state: UnityAds.UnityAdsShowCompletionState?) {
            changeState(6)
        }
    }

    /**
     * True means Unity's show was started, not that it succeeded; a failure arrives later through
     * onUnityAdsShowFailure. Nothing reaches Unity when super.show refuses.
     */
    override fun show(placement: String, activity: Activity): Boolean {
        return if (super.show(placement, activity)) {
            // Uses the id captured at load time, not the placement argument.
            UnityAds.show(activity, unityPlacementId, showListener)
            true
        } else {
            false
        }
    }

}
