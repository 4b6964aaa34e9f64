/*
 * Selects the interstitial section's preBidConfig for the shared prebid mapping, falling back to a
 * 0.01 floor.
 */
package ads.bidding.config

import ads.config.dto.AdTypeConfig
import ads.config.dto.AdsConfigDto
import ads.manager.AdType

internal class InterstitialConfigMapper :
    AdTypeConfigMapper(AdType.INTERSTITIAL, defaultFloor = 0.01f) {
    override fun getAdTypeConfig(adsConfig: AdsConfigDto?): AdTypeConfig? =
        adsConfig?.interstitialConfig?.preBidConfig
}
