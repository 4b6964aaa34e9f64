package app.bratazo

import android.app.Activity
import io.reactivex.Observable

/**
 * Interface which declares a set of public methods
 * to work with cross-promo system of impression controller.
 */
interface LanviTecApi {

    /**
     * Check if there are ready to show campaigns.
     *
     * @return True if ready.
     */
    fun isReady(): Boolean

    /**
     * Shows ready campaign.
     *
     * @param activity [Activity] used for creating promo view
     * @return True on success.
     */
    fun show(activity: Activity): Boolean

    /**
     * Observe for all rewarded events.
     */
    fun observeRewardedEvents(): Observable<Int>

}
