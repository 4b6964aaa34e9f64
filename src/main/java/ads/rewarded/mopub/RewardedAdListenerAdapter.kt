/*
 * A base for MoPubRewardedAdListener whose callbacks all ignore their arguments and return Unit,
 * so subclasses override only the callbacks they need.
 */
package ads.rewarded.mopub

import com.mopub.common.MoPubReward
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubRewardedAdListener

/**
 * adUnit defaults to an empty string and is exposed as a public property. MoPubRewarded passes its
 * own ad unit id here.
 */
internal open class RewardedAdListenerAdapter(val adUnit: String = "") : MoPubRewardedAdListener {

    override fun onRewardedAdLoadSuccess(adUnitId: String) = Unit

    override fun onRewardedAdLoadFailure(adUnitId: String, errorCode: MoPubErrorCode) = Unit

    override fun onRewardedAdStarted(adUnitId: String) = Unit

    /**
     * Unlike the other callbacks, completion receives a set of ad unit ids rather than a single
     * one.
     */
    override fun onRewardedAdCompleted(adUnitIds: Set<String>, reward: MoPubReward) = Unit

    override fun onRewardedAdShowError(adUnitId: String, errorCode: MoPubErrorCode) = Unit

    override fun onRewardedAdClicked(adUnitId: String) = Unit

    override fun onRewardedAdClosed(adUnitId: String) = Unit
}
