/*
 * No-op base for MoPub banner callbacks, so the provider and MoPubBanner override only the events
 * each handles, such as load, failure or click.
 */
package ads.provider.mopub.banner

import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubView

internal open class MoPubBannerListener : MoPubView.BannerAdListener {
    override fun onBannerLoaded(banner: MoPubView) = Unit

    override fun onBannerFailed(banner: MoPubView, code: MoPubErrorCode?) = Unit

    override fun onBannerClicked(banner: MoPubView) = Unit

    override fun onBannerExpanded(banner: MoPubView) = Unit

    override fun onBannerCollapsed(banner: MoPubView) = Unit
}
