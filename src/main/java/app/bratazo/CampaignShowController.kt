/*
 * Declares readiness checks, showing a campaign into an activity, and separate Int event streams
 * for rewarded and non-rewarded campaigns.
 */
package app.bratazo

import android.app.Activity
import io.reactivex.Observable

interface CampaignShowController {

    fun isReady(): Boolean

    fun show(activity: Activity, fallbackToGarbage: Boolean): Boolean

    fun observeRewardedEvents(): Observable<Int>

    fun observeNonRewardedEvents(): Observable<Int>
}
