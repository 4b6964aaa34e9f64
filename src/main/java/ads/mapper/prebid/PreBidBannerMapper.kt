/*
 * Supplies the banner zone id as the pre-bid id. A missing id becomes empty, which the base mapper
 * treats as disabled.
 */
package ads.mapper.prebid

import ads.config.dto.AdsConfigDto
import ads.manager.AdType

internal class PreBidBannerMapper : PreBidBaseMapper(AdType.BANNER) {

    override fun getBidId(config: AdsConfigDto?) = config?.networksConfig?.pubNativeConfig?.preBidConfig?.bannerZoneId.orEmpty()
}
