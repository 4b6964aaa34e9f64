package app.ads.facebook.rewarded

import app.ads.facebook.prebid.AbstractFacebookBidder
import ads.manager.AdType
import e.k.u.d.d_2

/**
 * Rewarded bidder; the size constant is paired with AdType.REWARDED here.
 */
class RewardedProvider(provider: RewardedConfigFactory) : AbstractFacebookBidder(
    AdType.REWARDED,
    d_2.REWARDED_VIDEO,
    provider
)
