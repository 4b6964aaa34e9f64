/*
 * Supplies Facebook views to the base renderer: MediaViews for the icon and main content, and a
 * RelativeLayout for AdChoices. Each view carries the id that the FacebookViewBinder built in
 * createRenderer looks up.
 */
package ads.nativead.renderer

import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import ads.manager.R
import com.facebook.ads.MediaView
import com.mopub.nativeads.BaseNativeAd
import com.mopub.nativeads.FacebookAdRenderer
import com.mopub.nativeads.MoPubAdRenderer

/**
 * Facebook renderer.
 */
internal class FacebookAdRenderer2 : AdRendererBase() {

    override fun createIconView(iconPlaceholder: FrameLayout): View {
        return MediaView(iconPlaceholder.context).apply {
            id = R.id.native_ad_icon
        }
    }

    override fun createMainView(mainPlaceholder: FrameLayout): View {
        return MediaView(mainPlaceholder.context).apply {
            id = R.id.native_ad_main
        }
    }

    /**
     * Uses a RelativeLayout because the binder takes this id through adChoicesRelativeLayoutId.
     */
    override fun createOptionsView(adOptionsPlaceholder: FrameLayout): View {
        return RelativeLayout(adOptionsPlaceholder.context).apply {
            id = R.id.native_ad_options
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun createRenderer(): MoPubAdRenderer<BaseNativeAd> {
        val viewBinder = FacebookAdRenderer.FacebookViewBinder.Builder(styleResId)
            .advertiserNameId(R.id.native_ad_title)
            .textId(R.id.native_ad_text)
            .mediaViewId(R.id.native_ad_main)
            .adIconViewId(R.id.native_ad_icon)
            .callToActionId(R.id.native_ad_call_to_action)
            .adChoicesRelativeLayoutId(R.id.native_ad_options)
            .build()
        // The unchecked cast fits the network renderer to the base class's BaseNativeAd type. Its
        // supports() method still decides which ads it accepts.
        return FacebookAdRenderer(viewBinder) as MoPubAdRenderer<BaseNativeAd>
    }
}
