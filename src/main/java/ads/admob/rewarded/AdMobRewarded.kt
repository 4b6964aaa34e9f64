/*
 * Wraps a loaded AdMob RewardedAd as a RewardedImpl, turning SDK full-screen and reward events
 * into numeric state changes on the base class. The content callback is attached at construction,
 * and destroy detaches both callbacks and drops the ad before the base cleanup, so later SDK
 * events change nothing.
 */
package ads.admob.rewarded

import android.app.Activity
import app.rewarded.events.RewardedLogger
import app.ads.impression.ImpressionData
import com.lorrafen.lifecycle.session2.SessionManager
import com.lorrafen.ads.controller.rewarded.RewardedImpl
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.rewarded.RewardedAd

internal class AdMobRewarded(
    impressionData: ImpressionData,
    logger: RewardedLogger,
    rewarded: RewardedAd,
    sessionTracker: SessionManager,
) : RewardedImpl(
    impressionData = impressionData,
    logger = logger,
    sessionTracker = sessionTracker,
) {

    private var rewardedAd: RewardedAd? = rewarded

    // Maps the SDK's full-screen callbacks to ad state codes.
    private val fullScreenCallback: FullScreenContentCallback =
        object : FullScreenContentCallback() {

            override fun onAdDismissedFullScreenContent() {
                changeState(7)
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                // A failed show yields code 4 while the base still reports the ad as ready, and
                // code 1 otherwise.
                if (isReady()) {
                    changeState(4)
                } else {
                    changeState(1)
                }
            }

            override fun onAdShowedFullScreenContent() {
                changeState(3)
            }
        }

    private val rewardListener = RewardListenerProxy { changeState(6) }

    init {
        rewarded.fullScreenContentCallback = fullScreenCallback
    }

    override fun showAd(placement: String, activity: Activity): Boolean {
        val shown = super.showAd(placement, activity)
        // The ad is presented only after the base show succeeds; after destroy the reference is
        // null and nothing is shown.
        if (shown) {
            rewardedAd?.show(activity, rewardListener)
        }
        return shown
    }

    override fun destroy() {
        rewardedAd?.fullScreenContentCallback = null
        rewardListener.setCallback(null)
        rewardedAd = null
        super.destroy()
    }
}
