/*
 * Interstitial bidder with fixed interstitial type and format, set up through the interstitial
 * provider.
 */
package app.ads.facebook.interstitial

import app.ads.facebook.prebid.AbstractFacebookBidder
import ads.manager.AdType
import biddingkit.model.AdFormat

internal class FacebookBidAdapter(provider: FacebookBidProvider) : AbstractFacebookBidder(
    AdType.INTERSTITIAL,
    AdFormat.INTERSTITIAL,
    provider
)
