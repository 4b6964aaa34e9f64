/*
 * Rewarded ad that mirrors the LanviTec SDK's rewarded events into the base class state and hands
 * display to that SDK once the base class accepts a show.
 */
package app.lanvitec.ad

import android.app.Activity
import app.ads.impression.ImpressionData
import app.rewarded.events.RewardedLogger
import app.bratazo.LanviTecApi
import com.lorrafen.lifecycle.session2.SessionManager
import com.lorrafen.ads.controller.rewarded.RewardedImpl
import io.reactivex.disposables.Disposable

internal class LanviTecRewardedAd(
    impressionData: ImpressionData,
    private val lanviTec: LanviTecApi,
    logger: RewardedLogger,
    sessionTracker: SessionManager,
) : RewardedImpl(
    impressionData,
    logger,
    sessionTracker
) {

    // maps cross-promo rewarded event codes to ad states; other codes are ignored
    private var subscription: Disposable? =
        lanviTec.observeRewardedEvents()
            .doOnNext { state ->
                when (state) {
                    // The event subscription starts when the ad is constructed, so events arriving
                    // before showAd can already change state.
                    101 -> {
                        changeState(3)
                    }
                    103 -> {
                        changeState(6)
                    }
                    102 -> {
                        changeState(7)
                    }
                }
            }.subscribe()


    /**
     * If super.showAd refuses, the SDK is never asked to show and false is returned.
     */
    override fun showAd(placement: String, activity: Activity): Boolean =
        if (super.showAd(placement, activity)) {
            lanviTec.show(activity)
            true
        } else {
            false
        }

    /**
     * Nulling the field makes a repeated destroy skip the dispose.
     */
    override fun destroy() {
        subscription?.dispose()
        subscription = null
        super.destroy()
    }
}
