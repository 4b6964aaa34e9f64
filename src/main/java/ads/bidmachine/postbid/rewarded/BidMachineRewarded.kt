/*
 * Wraps a loaded BidMachine rewarded ad in the app's RewardedImpl so the base class tracks its
 * lifecycle. A listener attached at construction forwards each SDK callback as a numeric state to
 * changeState. showAd asks the SDK to show only after the base class accepts the request, and
 * destroy releases the SDK ad before the base cleanup runs.
 */
package ads.bidmachine.postbid.rewarded

import android.app.Activity
import com.lorrafen.ads.controller.rewarded.RewardedImpl
import app.rewarded.events.RewardedLogger
import app.ads.impression.ImpressionData
import com.lorrafen.lifecycle.session2.SessionManager as SessionTracker
import io.bidmachine.rewarded.RewardedAd
import io.bidmachine.rewarded.RewardedListener
import io.bidmachine.rewarded.SimpleRewardedListener
import io.bidmachine.utils.BMError

internal class BidMachineRewarded(impressionData: ImpressionData,
                                 logger: RewardedLogger,
                                 rewarded: RewardedAd,
                                 sessionTracker: SessionTracker
) : RewardedImpl(impressionData, logger, sessionTracker) {

    private val listener: RewardedListener = object : SimpleRewardedListener() {

        override fun onAdExpired(ad: RewardedAd) {
            changeState(1)
        }

        override fun onAdShown(ad: RewardedAd) {
            changeState(3)
        }

        override fun onAdShowFailed(ad: RewardedAd, error: BMError) {
            changeState(4)
        }

        override fun onAdClosed(ad: RewardedAd, rewarded: Boolean) {
            changeState(7)
        }

        override fun onAdRewarded(ad: RewardedAd) {
            changeState(6)
        }
    }

    /**
     * The listener is attached during construction, so callbacks that arrive before showAd still
     * reach changeState; listener must stay declared above this property because Kotlin runs
     * property initializers in order.
     */
    private var rewardedAd: RewardedAd? = rewarded.apply {
        setListener(listener)
    }

    /**
     * Returns the base class decision unchanged; when it is false, the SDK show call is skipped.
     */
    override fun showAd(placement: String, activity: Activity): Boolean {
        return super.showAd(placement, activity)
            .also {
                if (it) {
                    rewardedAd?.show()
                }
            }
    }

    /**
     * Clearing the reference means a later showAd does nothing on the SDK side, because show is
     * reached through the safe call.
     */
    override fun destroy() {
        rewardedAd?.destroy()
        rewardedAd = null
        super.destroy()
    }
}
