/*
 * Contract for one banner: show or destroy it, observe its integer BannerState, and read its
 * impression data.
 */
package ads.banner

import app.ads.impression.ImpressionData
import io.reactivex.Observable

interface BannerAd {
    val impressionData: ImpressionData

    /** === ACTIONS === */
    fun show(): Boolean

    fun destroy()

    /** === VALUES === */
    fun getState(): Observable<Int>

    /** === FLAGS === */
    val isShowing: Boolean

}
