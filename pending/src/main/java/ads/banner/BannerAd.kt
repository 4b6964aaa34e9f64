package ads.banner

import com.app.ads.core.ImpressionData
import g.b.o_2

/**
 * A banner ad exposes its impression data, a state stream and show or destroy actions.
 */
interface BannerAd {
    val impressionData: ImpressionData

    /** === ACTIONS === */
    fun show(): Boolean

    fun destroy()

    /** === VALUES === */
    fun getState(): o_2<Int>

    /** === FLAGS === */
    val isShowing: Boolean

}
