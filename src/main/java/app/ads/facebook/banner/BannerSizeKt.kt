/*
 * Chooses the banner format by device: a tablet gets the height-90 format, any other device the
 * height-50 one.
 */
package app.ads.facebook.banner

import app.extensions.AppUtils
import biddingkit.model.AdFormat

/**
 * Forwards to selectBannerSize; BannerProvider calls it.
 */
internal fun bannerSize(provider: BannerConfigFactory): AdFormat = selectBannerSize(provider)

// Tablets get the taller banner format.
internal fun selectBannerSize(provider: BannerConfigFactory): AdFormat = with(provider.context) {
    if (AppUtils.isTablet(this)) {
        AdFormat.BANNER_HEIGHT_90
    } else {
        AdFormat.BANNER_HEIGHT_50
    }
}
