/*
 * Connects one MoPub rewarded ad unit to RewardedImpl's state handling. A listener registered on
 * the wrapper at construction turns MoPub callbacks into changeState codes. showAd defers to the
 * base class before asking the wrapper to show the ad. destroy unregisters the listener and resets
 * the unit before running the base teardown.
 */
package ads.rewarded.mopub

import android.app.Activity
import com.lorrafen.ads.controller.rewarded.RewardedImpl
import com.lorrafen.lifecycle.session2.SessionManager as SessionTracker
import com.mopub.common.MoPubReward
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubRewardedAdManager
import app.ads.impression.ImpressionData as ImpressionData2
import app.ads.mediation.MoPubRewardedWrapper
import app.rewarded.events.RewardedLogger

internal class MoPubRewarded(
    impressionData: ImpressionData2,
    logger: RewardedLogger,
    sessionTracker: SessionTracker,
    private val adUnitId: String,
    private val moPubRewardedWrapper: MoPubRewardedWrapper,
) : RewardedImpl(impressionData, logger, sessionTracker) {

    /**
     * Created with this instance's ad unit id. Each override below maps one MoPub callback to a
     * state code.
     */
    private val listener = object : RewardedAdListenerAdapter(adUnitId) {
        override fun onRewardedAdLoadFailure(adUnitId: String, errorCode: MoPubErrorCode) {
            reportFailure()
        }

        override fun onRewardedAdStarted(adUnitId: String) {
            changeState(3)
        }

        override fun onRewardedAdCompleted(adUnitIds: Set<String>, reward: MoPubReward) {
            changeState(6)
        }

        override fun onRewardedAdShowError(adUnitId: String, errorCode: MoPubErrorCode) {
            reportFailure()
        }

        override fun onRewardedAdClicked(adUnitId: String) {
            changeState(5)
        }

        override fun onRewardedAdClosed(adUnitId: String) {
            changeState(7)
        }

        // Uses state 4 if an ad is still ready and 1 otherwise. For example, a show error while an
        // ad is loaded gives 4, and a load failure with nothing loaded gives 1.
        private fun reportFailure() {
            if (isReady()) {
                changeState(4)
            } else {
                changeState(1)
            }
        }
    }

    init {
        moPubRewardedWrapper.addListener(listener)
    }

    override fun showAd(placement: String, activity: Activity): Boolean {
        // The wrapper shows the ad only after the base class accepts the placement and activity.
        // Otherwise false is returned and nothing is shown.
        return if (super.showAd(placement, activity)) {
            moPubRewardedWrapper.showAd(adUnitId)
            true
        } else {
            false
        }
    }

    override fun destroy() {
        // Removing the listener first stops later wrapper callbacks from changing state on this
        // destroyed instance.
        moPubRewardedWrapper.removeListener(listener)
        MoPubRewardedAdManager.resetAdUnitId(adUnitId)
        super.destroy()
    }
}
