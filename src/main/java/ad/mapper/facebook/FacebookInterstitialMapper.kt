/*
 * Facebook interstitial pre-bid mapper reading interPlacement, which is empty when any link is
 * null.
 */
package ad.mapper.facebook

import ads.config.dto.AdsConfigDto
import ads.manager.AdType

class FacebookInterstitialMapper : AbstractFacebookMapper(AdType.INTERSTITIAL) {

    override fun getPlacementId(dto: AdsConfigDto?): String =
        dto?.networksConfig?.facebookConfig?.preBidConfig?.interPlacement.orEmpty()
}
