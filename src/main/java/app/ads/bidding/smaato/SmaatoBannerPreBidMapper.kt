/*
 * Supplies the Smaato banner ad space ID for pre-bid; any missing link yields an empty string,
 * which disables pre-bid.
 */
package app.ads.bidding.smaato

import ads.manager.AdType
import ads.config.dto.AdsConfigDto

internal class SmaatoBannerPreBidMapper : SmaatoPreBidMapper(AdType.BANNER) {

    override fun getBidToken(config: AdsConfigDto?): String {
        return config?.networksConfig?.smaatoConfig?.preBidConfig?.bannerAdSpaceId.orEmpty()
    }
}
