/*
 * Binds the shared video prebid adapter to rewarded ads, taking its bids from
 * AmazonRewardedProvider.
 */
package amazon.rewarded

import ads.manager.AdType
import amazon.prebid.VideoPrebidAdapter

internal class AmazonRewardedAdapter(
        provider: AmazonRewardedProvider) :
        VideoPrebidAdapter(
                AdType.REWARDED,
                provider
        )
