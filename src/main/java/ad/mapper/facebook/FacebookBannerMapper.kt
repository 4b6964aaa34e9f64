/*
 * Facebook banner pre-bid mapper reading bannerPlacement, which is empty when any link is null.
 */
package ad.mapper.facebook

import ads.config.dto.AdsConfigDto
import ads.manager.AdType

class FacebookBannerMapper : AbstractFacebookMapper(AdType.BANNER) {

    override fun getPlacementId(dto: AdsConfigDto?): String =
        dto?.networksConfig?.facebookConfig?.preBidConfig?.bannerPlacement.orEmpty()
}
