/*
 * Pre-bid BidMachine mapper fixed to the rewarded ad type.
 */
package ad.mapper.bidding

import ads.manager.AdType

class PreBidRewardedMapper : PreBidMapper(AdType.REWARDED)
