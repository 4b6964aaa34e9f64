/*
 * Pre-bid BidMachine mapper fixed to the banner ad type.
 */
package ad.mapper.bidding

import ads.manager.AdType

class PreBidBannerMapper : PreBidMapper(AdType.BANNER)
