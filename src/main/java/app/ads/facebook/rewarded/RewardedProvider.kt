/*
 * Rewarded bidder: rewarded ad type in the rewarded-video format, set up through the rewarded
 * provider.
 */
package app.ads.facebook.rewarded

import app.ads.facebook.prebid.AbstractFacebookBidder
import ads.manager.AdType
import biddingkit.model.AdFormat

internal class RewardedProvider(provider: RewardedConfigFactory) : AbstractFacebookBidder(
    AdType.REWARDED,
    AdFormat.REWARDED_VIDEO,
    provider
)
