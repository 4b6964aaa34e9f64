/*
 * Rewarded ad that is shown through Unity Ads, but only once RewardedImpl's showAd permits it.
 * Unity show callbacks are translated into RewardedImpl state changes.
 */
package unity.postbid.rewarded

import android.app.Activity
import app.rewarded.events.RewardedLogger
import app.ads.impression.ImpressionData
import com.lorrafen.ads.controller.rewarded.RewardedImpl
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import com.lorrafen.lifecycle.session2.SessionManager as SessionTracker

internal class UnityRewarded(
    impressionData: ImpressionData,
    logger: RewardedLogger,
    sessionTracker: SessionTracker,
    private val unityPlacementId: String
) : RewardedImpl(impressionData, logger, sessionTracker) {

    // Unity show callbacks are passed to RewardedImpl as numeric show states.
    private val showListener = object : IUnityAdsShowListener {

        override fun onUnityAdsShowStart(placementId: String?) {
            changeState(3)
        }

        override fun onUnityAdsShowClick(placementId: String?) {
            changeState(5)
        }

        // Every show failure maps to state 4, whatever the error or message.
        override fun onUnityAdsShowFailure(
            placementId: String?,
            error: UnityAds.UnityAdsShowError?,
            message: String?
        ) {
            changeState(4)
        }

        override fun onUnityAdsShowComplete(
            placementId: String?,
            state: UnityAds.UnityAdsShowCompletionState?
        ) {
            // A watched video earns the reward; the ad closes either way.
            if (state == UnityAds.UnityAdsShowCompletionState.COMPLETED) changeState(6)
            // Runs after the conditional state 6, so on a completed view the reward state always
            // reaches RewardedImpl before this one.
            changeState(7)
        }
    }

    override fun showAd(placement: String, activity: Activity): Boolean {
        // Unity is asked to show only when the base showAd returns true; otherwise nothing is
        // shown and false is returned.
        if (super.showAd(placement, activity)) {
            // Uses the placement id saved at load time; the placement argument goes only to the
            // base class.
            UnityAds.show(activity, unityPlacementId, showListener)
            return true
        }
        return false
    }
}
