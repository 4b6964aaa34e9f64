/*
 * Supplies the interstitial spot price map from the DalvaVel settings to the shared base mapper. A
 * missing link anywhere in the config chain gives null.
 */
package ads.mapper.dalvavel

import ads.config.dto.AdsConfigDto
import ads.manager.AdType
import java.util.NavigableMap

internal class DalvaVelInterstitialMapper : DalvaVelBaseMapper(AdType.INTERSTITIAL) {

    override fun extractPrices(config: AdsConfigDto?): NavigableMap<Double, String>? {
        return config?.networksConfig?.miterixConfig?.dalvaVelConfig?.interstitialSpots
    }
}
