/*
 * Wraps a MoPub native ad renderer that a subclass builds, adding a theme chosen by ad type and
 * filling placeholder frames with views the subclass creates. createAdView themes the caller's
 * context, has the inner renderer inflate the ad view, then fills the icon, main and options
 * placeholders. renderAdView and supports forward to that same inner renderer. The inner renderer
 * is created on first use of any of the three methods and then cached, so createRenderer runs once
 * per instance.
 */
package ads.nativead.renderer

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import ads.manager.R
import e.h.b.r0.mediator.EasyMediatorInfo
import app.extensions.hide
import androidx.appcompat.view.ContextThemeWrapper
import com.mopub.nativeads.BaseNativeAd
import com.mopub.nativeads.MoPubAdRenderer

internal abstract class AdRendererBase : MoPubAdRenderer<BaseNativeAd> {

    /**
     * Layout resource that subclasses pass to their view binders in createRenderer. It is read
     * only when the cached renderer is first built, so a change made after that first use has no
     * effect.
     */
    protected var styleResId: Int = R.layout.native_ad_base

    /**
     * Picks the theme attribute and fallback style: 0 gives the alert style and 1 the standard
     * one. Any other value logs a warning and uses the standard style.
     */
    protected var adType: Int = 1

    // ******************************************************************************************* //
    // ** Placeholder Views ************************************************************************ //
    // ******************************************************************************************* //

    /**
     * Icon image placeholder.
     */
    abstract fun createIconView(iconPlaceholder: FrameLayout): View

    /**
     * Main ad content (image or video) placeholder.
     */
    abstract fun createMainView(mainPlaceholder: FrameLayout): View

    /**
     * AdChoices options view or null if not supported.
     */
    abstract fun createOptionsView(adOptionsPlaceholder: FrameLayout): View?

    /**
     * Creates the wrapped MoPub renderer.
     */
    abstract fun createRenderer(): MoPubAdRenderer<BaseNativeAd>

    // ******************************************************************************************* //
    // ** MoPubAdRenderer ************************************************************************* //
    // ******************************************************************************************* //

    override fun createAdView(context: Context, parent: ViewGroup?): View {
        // Theme context
        val themedContext = context.themeContext

        // Create ad view
        val adView = renderer.createAdView(themedContext, parent)

        // Attach placeholder views to root ad view
        attachPlaceholders(adView)
        return adView
    }

    override fun renderAdView(view: View, ad: BaseNativeAd) {
        // Render ad view
        renderer.renderAdView(view, ad)
    }

    override fun supports(nativeAd: BaseNativeAd): Boolean {
        return renderer.supports(nativeAd)
    }

    // ******************************************************************************************* //
    // ** Context styling ************************************************************************ //
    // ******************************************************************************************* //

    /**
     * Creates new themed context based on the content type.
     */
    private val Context.themeContext: Context
        get() {
            val themeId = TypedValue()
            // With resolveRefs set to true, a chain of attribute references is followed down to
            // the final style resource.
            theme.resolveAttribute(getThemeAttrForAdType(adType), themeId, true)
            // If the caller's theme does not define the attribute, resourceId stays 0 and the
            // built-in style is used. For example, adType 0 with no mopub_nativeAdStyleAlert in
            // the theme yields R.style.mopub_nativeAdStyleAlert.
            val themeStyleId = if (themeId.resourceId > 0) {
                themeId.resourceId
            } else {
                getStyleForAdType(adType)
            }
            // The wrapper overlays the chosen style on the caller's context, so the inflated ad
            // view resolves its attributes from that style.
            return ContextThemeWrapper(this, themeStyleId)
        }

    private fun getThemeAttrForAdType(adType: Int): Int {
        return when (adType) {
            0 -> R.attr.mopub_nativeAdStyleAlert

            1 -> R.attr.mopub_nativeAdStyle

            else -> {
                EasyMediatorInfo.w("[MoPubNative] Unknown ad type: $adType")
                R.attr.mopub_nativeAdStyle
            }
        }
    }

    private fun getStyleForAdType(adType: Int): Int {
        return when (adType) {
            0 -> R.style.mopub_nativeAdStyleAlert

            1 -> R.style.mopub_nativeAdStyle

            else -> {
                EasyMediatorInfo.w("[MoPubNative] Unknown ad type: $adType")
                R.style.mopub_nativeAdStyle
            }
        }
    }

    // ******************************************************************************************* //
    // ** Internal *****************************************************************************8** //
    // ******************************************************************************************* //

    private var cachedRenderer: MoPubAdRenderer<BaseNativeAd>? = null

    private val renderer: MoPubAdRenderer<BaseNativeAd>
        get() {
            // Builds the inner renderer on first access and reuses it afterwards, so views created
            // by createAdView are later bound by the same binder in renderAdView.
            return cachedRenderer ?: createRenderer().also { cachedRenderer = it }
        }

    /**
     * A placeholder missing from the layout is skipped. The views are added right after inflation,
     * so the ids the subclasses give them already exist when renderAdView binds the ad.
     */
    private fun attachPlaceholders(adView: View) {
        // Icon
        val iconPlaceholder = adView.findViewById<FrameLayout?>(R.id.native_ad_icon_placeholder)
        iconPlaceholder?.also {
            val iconView = createIconView(it)
            it.addView(iconView)
        }

        // Main body (image or video)
        val mainPlaceholder = adView.findViewById<FrameLayout?>(R.id.native_ad_main_placeholder)
        mainPlaceholder?.also {
            val mainView = createMainView(it)
            it.addView(mainView)
        }

        // Options (AdChoices)
        val optionsPlaceholder =
            adView.findViewById<FrameLayout?>(R.id.native_ad_options_placeholder)
        optionsPlaceholder?.also {
            val optionsView = createOptionsView(it)
            // When the subclass returns null, the options frame is hidden rather than left as
            // empty space.
            optionsView?.also { view ->
                it.addView(view)
            } ?: it.hide()
        }
    }
}
