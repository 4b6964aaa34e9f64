/*
 * Contract for one ad unit: check readiness, show it for a placement in an activity, observe
 * integer states, destroy it.
 */
package ads.crosspromo

import android.app.Activity
import app.ads.impression.ImpressionData
import io.reactivex.Observable

internal interface AdShowController {

    val adUnit: ImpressionData

    fun isReady(): Boolean
    fun showAd(placement: String, activity: Activity): Boolean

    fun observeState(): Observable<Int>

    fun destroy()
}
