package app.ads.facebook.interstitial

import app.ads.facebook.prebid.AbstractFacebookBidder
import ads.manager.AdType
import e.k.u.d.d_2

/**
 * Interstitial bidder; its format is fixed, unlike banner, which depends on device.
 */
class FacebookBidAdapter(provider: FacebookBidProvider) : AbstractFacebookBidder(
    AdType.INTERSTITIAL,
    d_2.INTERSTITIAL,
    provider
)
