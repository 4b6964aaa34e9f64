// Stand-in for the Pangle SDK (its inner click handling, under the package names the first commit gives it); the README names it.
package app.ads.sdk.base.util

import android.view.View

/** The name a click is reported under for an ad type. */
object SourceNameUtil {
    @JvmStatic
    fun getSourceName(adType: Int): String = when (adType) {
        1 -> "banner_ad"
        2 -> "interaction"
        5 -> "embeded_ad"
        7 -> "rewarded_video"
        8 -> "fullscreen_interstitial_ad"
        else -> "ad_type_$adType"
    }
}

/** A view's place on screen and size; zeros for no view. */
object ViewUtils {
    @JvmStatic
    fun getLocation(view: View?): IntArray = IntArray(2).also { view?.getLocationOnScreen(it) }

    @JvmStatic
    fun getSize(view: View?): IntArray = intArrayOf(view?.width ?: 0, view?.height ?: 0)
}
