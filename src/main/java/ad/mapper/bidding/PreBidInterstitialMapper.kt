/*
 * Pre-bid BidMachine mapper fixed to the interstitial ad type.
 */
package ad.mapper.bidding

import ads.manager.AdType

class PreBidInterstitialMapper : PreBidMapper(AdType.INTERSTITIAL)
