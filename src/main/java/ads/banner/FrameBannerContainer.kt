/*
 * Places a full-width child FrameLayout of fixed height inside the given parent, pinned to the top
 * or bottom, and holds banner views in it. The child is attached on construction and detached by
 * destroy.
 */
package ads.banner

import android.content.Context
import android.view.View
import android.widget.FrameLayout

class FrameBannerContainer(
    private val frameLayout: FrameLayout,
    private val height: Int,
    private val bottomMargin: Int,
    override val bannerPosition: BannerPosition,
) : BannerContainer {

    private val layout = FrameLayout(frameLayout.context).also { layout ->
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            height,
            bannerPosition.gravity
        )
        // The margin is applied on the banner's own edge: a bottomMargin of 50 becomes a top
        // margin of 50 for TOP and a bottom margin of 50 for BOTTOM.
        layoutParams.setMargins(
            0,
            if (bannerPosition == BannerPosition.TOP) bottomMargin else 0,
            0,
            if (bannerPosition == BannerPosition.BOTTOM) bottomMargin else 0
        )
        layout.layoutParams = layoutParams
        frameLayout.addView(layout)
    }

    override fun getContext(): Context {
        return frameLayout.context
    }

    override fun removeView(view: View) {
        layout.removeView(view)
    }

    override fun addView(view: View) {
        // Views are added hidden, so making the banner visible is left to the caller.
        view.visibility = View.GONE
        layout.addView(
            view,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                bannerPosition.gravity
            )
        )
    }

    /**
     * Removes the child layout from the parent, together with any banner views still inside it.
     */
    override fun destroy() {
        frameLayout.removeView(layout)
    }
}
