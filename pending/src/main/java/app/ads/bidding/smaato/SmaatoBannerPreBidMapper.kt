package app.ads.bidding.smaato

import ads.manager.AdType
import app.ads.manager.config.dto.AdConfigDto

/**
 * Banner pre-bid uses the banner ad space id as its token.
 */
internal class SmaatoBannerPreBidMapper : SmaatoPreBidMapper(AdType.BANNER) {

    override fun getBidToken(config: AdConfigDto?): String {
        // A missing id becomes an empty string, which disables pre-bid.
        return config?.networks?.smaato?.preBid?.bannerAdSpaceId.orEmpty()
    }
}
