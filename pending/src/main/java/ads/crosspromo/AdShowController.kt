package ads.crosspromo

import android.app.Activity
import ads.manager.ImpressionData2
import io.reactivex.Observable

internal interface AdShowController {

    val adUnit: ImpressionData2

    fun isReady(): Boolean
    fun showAd(placement: String, activity: Activity): Boolean

    fun observeState(): Observable<Int>

    fun destroy()
}
