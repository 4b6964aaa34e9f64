/*
 * Supplies Google Play Services views to the base renderer: an ImageView icon and a MediaView for
 * the main content, with ids that match the GooglePlayServicesViewBinder in createRenderer.
 */
package ads.nativead.renderer

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import ads.manager.R
import com.google.android.gms.ads.nativead.MediaView
import com.mopub.nativeads.BaseNativeAd
import com.mopub.nativeads.GooglePlayServicesAdRenderer
import com.mopub.nativeads.GooglePlayServicesViewBinder
import com.mopub.nativeads.MoPubAdRenderer

internal class GooglePlayAdRenderer : AdRendererBase() {

    override fun createIconView(iconPlaceholder: FrameLayout): View {
        return ImageView(iconPlaceholder.context).apply {
            id = R.id.native_ad_icon
        }
    }

    override fun createMainView(mainPlaceholder: FrameLayout): View {
        return MediaView(mainPlaceholder.context).apply {
            id = R.id.native_ad_main
        }
    }

    /**
     * Returning null makes the base class hide the options placeholder. This binder is given no
     * AdChoices id.
     */
    override fun createOptionsView(adOptionsPlaceholder: FrameLayout): View? {
        return null
    }

    @Suppress("UNCHECKED_CAST")
    override fun createRenderer(): MoPubAdRenderer<BaseNativeAd> {
        val viewBinder = GooglePlayServicesViewBinder.Builder(styleResId)
            .titleId(R.id.native_ad_title)
            .textId(R.id.native_ad_text)
            .mediaLayoutId(R.id.native_ad_main)
            .iconImageId(R.id.native_ad_icon)
            .callToActionId(R.id.native_ad_call_to_action)
            .build()
        return GooglePlayServicesAdRenderer(viewBinder) as MoPubAdRenderer<BaseNativeAd>
    }
}
