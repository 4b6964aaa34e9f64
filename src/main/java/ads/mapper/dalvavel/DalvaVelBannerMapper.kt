/*
 * Supplies the banner spot price map from the DalvaVel settings to the shared base mapper. That
 * mapper normalizes the map and decides whether banner is enabled.
 */
package ads.mapper.dalvavel

import ads.config.dto.AdsConfigDto
import ads.manager.AdType
import java.util.NavigableMap

internal class DalvaVelBannerMapper : DalvaVelBaseMapper(AdType.BANNER) {

    override fun extractPrices(config: AdsConfigDto?): NavigableMap<Double, String>? {
        return config?.networksConfig?.miterixConfig?.dalvaVelConfig?.bannerSpots
    }
}
