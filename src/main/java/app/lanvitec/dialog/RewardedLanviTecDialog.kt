/*
 * Adds a reward countdown to a web campaign dialog. For rewarded campaigns, a RewardTimer drives
 * the close button's progress. When it completes, the reward is granted once, the dialog becomes
 * cancelable and the close button is shown. Non-rewarded campaigns show the close button at once.
 * Page JavaScript calls ctaClick on the bridge, which opens the campaign only once closing is
 * allowed.
 */
package app.lanvitec.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import lanvitec.module.LanviTecModule
import com.lorrafen.lanvitec.model.Campaign
import lanvitec.storage.RewardTimer
import io.reactivex.disposables.CompositeDisposable

internal abstract class RewardedLanviTecDialog<CampaignT : Campaign> : WebCampaignFragment<CampaignT>() {

    private var timer: RewardTimer? = null
    private var rewardGranted: Boolean = false
    private val disposables = CompositeDisposable()

    private fun canClose(): Boolean {
        return if (campaign.isRewarded) {
            rewardGranted
        } else {
            true
        }
    }

    private fun isRewardPending(): Boolean {
        return (campaign.isRewarded && !rewardGranted)
    }

    private val duration get() = campaign.closeTimerSeconds

    private fun onRewardReached() {
        // rewardGranted makes onReward fire at most once per instance, even if this runs again.
        if (isRewardPending()) {
            rewardGranted = true
            presentationApi.onReward(campaign)
        }

        isCancelable = true
        showCloseButton()
    }

    private fun onCountdownTick(remaining: Long) {
        // Progress counts up as time runs down: with a duration of 30 and 12 seconds left, 100 *
        // 18 / 30 gives 60.
        closeButton.setProgress((100 * (duration - remaining) / duration).toInt(), remaining)
    }

    private fun onCountdownFinished() {
        onRewardReached()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside touches cannot dismiss the dialog until onRewardReached makes
        // it cancelable.
        isCancelable = false
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
        timer?.destroy()
        timer = null
    }

    @SuppressLint("AddJavascriptInterface")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Exposed to page scripts as the global Android object.
        webView?.addJavascriptInterface(WebViewBridge(), "Android")

        if (campaign.isRewarded) {
            closeButton.visibility = View.VISIBLE
            closeButton.setProgress(100, campaign.closeTimerSeconds)

            // The countdown stream updates the button on each tick and grants the reward when it
            // completes; the subscription is held in disposables and ended in onDestroy.
            timer = RewardTimer(requireActivity(), pageState, RewardedLanviTecDialog::class.java, duration)
                .also { rewardTimer ->
                    disposables.add(
                        rewardTimer.getRemainingTimeObservable()
                            .doOnNext { onCountdownTick(it) }
                            .doOnComplete { onCountdownFinished() }
                            .subscribe()
                    )
                }
        } else {
            showCloseButton()
        }
    }

    inner class WebViewBridge {
        @JavascriptInterface
        fun ctaClick() {
            // JavascriptInterface methods run off the main thread; the click is refused until a
            // rewarded campaign has granted its reward.
            if (canClose()) {
                showCampaign()
            } else {
                LanviTecModule.d("Click not possible")
            }
        }
    }
}
