/*
 * Interface to one ad: it shows at a position in an activity, reports impression data, streams
 * integer states, and can be destroyed.
 */
package ads.interstitial.flow

import android.app.Activity
import app.ads.impression.ImpressionData
import io.reactivex.Observable

/**
 * Simple Interface to Ad object.
 */
internal interface Ad2 {

    fun show(position: String, activity: Activity): Boolean

    fun getAnalytics(): ImpressionData

    fun observeState(): Observable<Int>

    fun destroy()

    fun isLoaded(): Boolean

    fun isActive(): Boolean
}
