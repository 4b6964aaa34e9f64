/*
 * Forwards earned-reward events to a replaceable listener; clearing it with setCallback(null)
 * makes later rewards no-ops, so a destroyed ad stops reacting.
 */
package ads.admob.rewarded

import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem

internal class RewardListenerProxy(
    private var callback: OnUserEarnedRewardListener?
) : OnUserEarnedRewardListener {

    fun setCallback(callback: OnUserEarnedRewardListener?) {
        this.callback = callback
    }

    override fun onUserEarnedReward(rewardItem: RewardItem) {
        callback?.onUserEarnedReward(rewardItem)
    }

}
