/*
 * Banner variant of the Smaato DalvaVel mapper; it only chooses which price map the shared base
 * class normalizes.
 */
package app.ads.bidding.smaato

import ads.manager.AdType
import ads.config.dto.AdsConfigDto
import java.util.NavigableMap

internal class SmaatoBannerDalvaVelMapper : SmaatoDalvaVelMapper(AdType.BANNER) {

    override fun getPriceMap(config: AdsConfigDto?): NavigableMap<Double, String>? =
        config?.networksConfig?.smaatoConfig?.dalvaVelConfig?.bannerAdSpaceIds
}
