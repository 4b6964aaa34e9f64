package e.h.b.s0.m.unity.interstitial

import android.app.Activity
import app.sdk.ads.impression.ImpressionData
import app.sdk.ads.interstitial.ad.log.InterstitialLogger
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
     * Each Unity show callback forwards a fixed event code to notifyShowEvent. The placementId
     * arguments are ignored because this instance is bound to one placement.
     */
    private val showListener = object : IUnityAdsShowListener {
        override fun onUnityAdsShowStart(placementId: String?) {
            notifyShowEvent(3)
        }

        override fun onUnityAdsShowClick(placementId: String?) {
            notifyShowEvent(5)
        }

        override fun onUnityAdsShowFailure(placementId: String?, error: UnityAds.UnityAdsShowError?, message: String?) {
            notifyShowEvent(4)
        }

        override fun onUnityAdsShowComplete(placementId: String?, state: UnityAds.UnityAdsShowCompletionState?) {
            notifyShowEvent(6)
        }
    }

    /**
     * Unity's show starts only if the base class accepted the show. True means the show was
     * requested; a later failure arrives through onUnityAdsShowFailure.
     */
    override fun show(placement: String, activity: Activity): Boolean {
        return if (super.show(placement, activity)) {
            UnityAds.show(activity, unityPlacementId, showListener)
            true
        } else {
            false
        }
    }

}
