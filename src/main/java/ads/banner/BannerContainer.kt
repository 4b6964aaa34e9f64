/*
 * Host for banner views that adds and removes them and exposes its context and position.
 */
package ads.banner

import android.content.Context
import android.view.View

interface BannerContainer {

    fun addView(view: View)
    fun removeView(view: View)
    fun destroy()

    fun getContext(): Context
    val bannerPosition: BannerPosition
}
