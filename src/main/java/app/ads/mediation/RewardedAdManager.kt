/*
 * Routes rewarded-ad callbacks from the MoPub SDK to client listeners and reports ad activities'
 * lifecycle to the SDK. After the wrapped SDK's init stream completes, one internal listener is
 * registered with MoPubRewardedAdManager. That listener forwards each callback only to the client
 * listeners whose ad unit matches. A callback reaches only the listeners that are in the set when
 * it fires. Every other MoPubWrapper member is delegated to the supplied wrapper.
 */
package app.ads.mediation

import android.app.Activity
import ads.manager.isAdActivity
import ads.rewarded.mopub.RewardedAdListenerAdapter
import lifecycle.activity.tracking.ActivityQueries
import app.waterfall.WaterfallData
import com.mopub.common.MoPub
import com.mopub.common.MoPubReward
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubRewardedAdManager
import com.mopub.network.AdResponse

internal class RewardedAdManager(
    private val moPubWrapper: MoPubWrapper,
    private val activityTracker: ActivityQueries
) : MoPubRewardedWrapper,
    MoPubWrapper by moPubWrapper {

    /**
     * Client listeners; each gets the MoPub callbacks
     * of its own ad unit.
     */
    private val listeners: MutableSet<RewardedAdListenerAdapter> = mutableSetOf()

    /**
     * Single listener registered with [MoPubRewardedAdManager]
     * that forwards the callbacks to the matching [listeners].
     */
    private val rewardedListener = object : RewardedAdListenerAdapter() {

        override fun onRewardedAdClicked(adUnitId: String) {
            listeners.forEach {
                // Listeners for other ad units are skipped, and every listener on the same ad unit
                // receives the callback.
                if (it.adUnit == adUnitId) {
                    it.onRewardedAdClicked(adUnitId)
                }
            }
        }

        override fun onRewardedAdClosed(adUnitId: String) {
            listeners.forEach {
                if (it.adUnit == adUnitId) {
                    it.onRewardedAdClosed(adUnitId)
                }
            }
        }

        override fun onRewardedAdCompleted(
            adUnitIds: Set<String>,
            reward: MoPubReward
        ) {
            listeners.forEach {
                // A completion can name several ad units, so a listener matches by membership and
                // receives the whole set along with the reward.
                if (it.adUnit in adUnitIds) {
                    it.onRewardedAdCompleted(adUnitIds, reward)
                }
            }
        }

        override fun onRewardedAdLoadFailure(adUnitId: String, errorCode: MoPubErrorCode) {
            listeners.forEach {
                if (it.adUnit == adUnitId) {
                    it.onRewardedAdLoadFailure(adUnitId, errorCode)
                }
            }
        }

        override fun onRewardedAdLoadSuccess(adUnitId: String) {
            listeners.forEach {
                if (it.adUnit == adUnitId) {
                    it.onRewardedAdLoadSuccess(adUnitId)
                }
            }
        }

        override fun onRewardedAdShowError(adUnitId: String, errorCode: MoPubErrorCode) {
            listeners.forEach {
                if (it.adUnit == adUnitId) {
                    it.onRewardedAdShowError(adUnitId, errorCode)
                }
            }
        }

        override fun onRewardedAdStarted(adUnitId: String) {
            listeners.forEach {
                if (it.adUnit == adUnitId) {
                    it.onRewardedAdStarted(adUnitId)
                }
            }
        }
    }

    /**
     * If the init stream fails, onErrorComplete swallows the error and the internal listener is
     * never attached, so client listeners get no callbacks.
     */
    init {
        // Attach the rewarded listener through the MoPub stream
        moPubWrapper.initCompletable.doOnComplete {
            attachRewardedListener()
        }.onErrorComplete().subscribe()

        // An activity that is already resumed at construction time is reported to the SDK at once.
        // Unlike the stream below, this call does not check isAdActivity.
        activityTracker.resumedActivity?.let {
            MoPub.onResume(it)
        }
        activityTracker
            .asObservable()
            .filter { (_, activity) ->
                activity.isAdActivity()
            }.doOnNext { (state, activity) ->
                dispatchLifecycle(activity, state)
            }.subscribe()
    }

    private fun attachRewardedListener() {
        MoPubRewardedAdManager.setRewardedAdListener(rewardedListener)

        // Hands the SDK the tracker's top activity as it stands at attach time.
        MoPubRewardedAdManager.updateActivity(activityTracker.topActivity)
    }

    private fun dispatchLifecycle(activity: Activity, state: Int) {
        // Codes 100 to 102 call onCreate, onStart and onResume, and codes 200 to 202 call onPause,
        // onStop and onDestroy. Any other code is ignored.
        when (state) {
            100 -> MoPub.onCreate(activity)
            101 -> MoPub.onStart(activity)
            102 -> MoPub.onResume(activity)
            200 -> MoPub.onPause(activity)
            201 -> MoPub.onStop(activity)
            202 -> MoPub.onDestroy(activity)
        }
    }

    /**
     * An equal listener that is already in the set is not added again.
     */
    override fun addListener(listener: RewardedAdListenerAdapter) {
        listeners.add(listener)
    }

    override fun showAd(adUnit: String) {
        // The outcome of a show arrives through the forwarded callbacks, such as
        // onRewardedAdShowError or onRewardedAdStarted.
        MoPubRewardedAdManager.showAd(adUnit)
    }

    override fun removeListener(listener: RewardedAdListenerAdapter) {
        listeners.remove(listener)
    }

    /**
     * Both lookups read straight from MoPubRewardedAdManager and do not depend on any listener
     * being registered.
     */
    override fun getAdResponse(adUnit: String): AdResponse? {
        return MoPubRewardedAdManager.getAdResponse(adUnit)
    }

    override fun getWaterfallData(adUnit: String): WaterfallData? {
        return MoPubRewardedAdManager.getWaterfallData(adUnit)
    }
}
