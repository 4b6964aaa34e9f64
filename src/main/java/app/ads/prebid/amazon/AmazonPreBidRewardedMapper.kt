/*
 * Supplies the rewarded slot UUID from the Amazon prebid config, or an empty string when absent.
 */
package app.ads.prebid.amazon

import ads.manager.AdType
import ads.config.dto.AdsConfigDto

class AmazonPreBidRewardedMapper : AmazonPreBidMapperBase(AdType.REWARDED) {

    override fun loadBidId(adsConfig: AdsConfigDto?): String =
        adsConfig?.networksConfig?.amazonConfig?.preBidConfig?.rewardedSlotUuid.orEmpty()
}
