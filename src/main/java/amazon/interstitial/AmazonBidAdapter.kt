/*
 * Binds the shared video prebid adapter to interstitial ads, taking its bids from
 * AmazonBidProvider.
 */
package amazon.interstitial

import ads.manager.AdType
import amazon.prebid.VideoPrebidAdapter

internal class AmazonBidAdapter(provider: AmazonBidProvider) :
    VideoPrebidAdapter(
        AdType.INTERSTITIAL,
        provider
    )
