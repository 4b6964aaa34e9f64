/*
 * Supplies plain ImageViews for the icon, main image and privacy icon of MoPub static native ads.
 * The ids match the ViewBinder built in createRenderer. The options placeholder is also resized
 * and padded here before its view is returned.
 */
package ads.nativead.renderer

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import ads.manager.R
import androidx.core.view.updateLayoutParams
import com.mopub.nativeads.BaseNativeAd
import com.mopub.nativeads.MoPubAdRenderer
import com.mopub.nativeads.MoPubStaticNativeAdRenderer
import com.mopub.nativeads.ViewBinder

internal class StaticAdRenderer : AdRendererBase() {

    override fun createIconView(iconPlaceholder: FrameLayout): View {
        return ImageView(iconPlaceholder.context).apply {
            id = R.id.native_ad_icon
        }
    }

    override fun createMainView(mainPlaceholder: FrameLayout): View {
        return ImageView(mainPlaceholder.context).apply {
            id = R.id.native_ad_main
        }
    }

    override fun createOptionsView(adOptionsPlaceholder: FrameLayout): View {
        // Apply size
        adOptionsPlaceholder.run {
            val resources = context.resources
            val normalizedSize = resources.getDimensionPixelSize(R.dimen.native_ad_options_size)
            val normalizedPadding = resources.getDimensionPixelSize(R.dimen.native_ad_options_padding)
            updateLayoutParams {
                width = normalizedSize
                height = normalizedSize
            }
            // Applies equal padding on all four sides, insetting the privacy icon within the
            // square.
            setPadding(normalizedPadding, normalizedPadding, normalizedPadding, normalizedPadding)
        }

        return ImageView(adOptionsPlaceholder.context).apply {
            id = R.id.native_ad_options
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun createRenderer(): MoPubAdRenderer<BaseNativeAd> {
        val viewBinder = ViewBinder.Builder(styleResId)
            .titleId(R.id.native_ad_title)
            .textId(R.id.native_ad_text)
            .mainImageId(R.id.native_ad_main)
            .iconImageId(R.id.native_ad_icon)
            .callToActionId(R.id.native_ad_call_to_action)
            .privacyInformationIconImageId(R.id.native_ad_options)
            .build()
        return MoPubStaticNativeAdRenderer(viewBinder) as MoPubAdRenderer<BaseNativeAd>
    }
}
