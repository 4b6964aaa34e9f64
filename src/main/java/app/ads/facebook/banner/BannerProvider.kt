/*
 * Banner bidder whose format is picked from the provider's context: tablet or phone.
 */
package app.ads.facebook.banner

import app.ads.facebook.prebid.AbstractFacebookBidder
import ads.manager.AdType

internal class BannerProvider(provider: BannerConfigFactory) : AbstractFacebookBidder(
    AdType.BANNER,
    bannerSize(provider),
    provider
)
