package app.ads.bidding.smaato

import ads.manager.AdType
import app.ads.manager.config.dto.AdConfigDto
import java.util.NavigableMap

/**
 * Banner post-bid reads its price map from the banner ad space ids.
 */
internal class SmaatoBannerDalvaVelMapper : SmaatoDalvaVelMapper(AdType.BANNER) {

    override fun getPriceMap(config: AdConfigDto?): NavigableMap<Double, String>? =
        config?.networks?.smaato?.dalvaVel?.bannerAdSpaceIds
}
