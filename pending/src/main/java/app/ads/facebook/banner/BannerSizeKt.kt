package app.ads.facebook.banner

import app.extensions.AppUtils
import e.k.u.d.d_2

/**
 * Evaluated on every call with nothing cached, so each bidder rechecks the device.
 */
fun bannerSize(provider: BannerConfigFactory): d_2 = selectBannerSize(provider)

// Tablets get the taller banner format.
fun selectBannerSize(provider: BannerConfigFactory): d_2 = with(provider.context) {
    if (AppUtils.isTablet(this)) {
        d_2.BANNER_HEIGHT_90
    } else {
        d_2.BANNER_HEIGHT_50
    }
}
