/*
 * Facebook rewarded pre-bid mapper reading rewardedPlacement, which is empty when any link is
 * null.
 */
package ad.mapper.facebook

import ads.config.dto.AdsConfigDto
import ads.manager.AdType

class FacebookRewardedMapper : AbstractFacebookMapper(AdType.REWARDED) {

    override fun getPlacementId(dto: AdsConfigDto?): String =
        dto?.networksConfig?.facebookConfig?.preBidConfig?.rewardedPlacement.orEmpty()
}
