/*
 * Interstitial variant of DalvaVelConfigMapper: it reads the interstitial block's dalvaVelConfig
 * with a 150 ms timeout floor, a 10 000 ms default, and defaults of 2.0 for the bid factor and 1.0
 * for the floor.
 */
package ads.auction.dalvavel

import ads.manager.AdType
import ads.config.dto.AdsConfigDto
import ads.config.dto.DalvaVelConfig as BiddingConfigs

class InterstitialDalvaVelConfig : DalvaVelConfigMapper(
    adType = AdType.INTERSTITIAL,
    minTimeout = 150L,
    maxTimeout = 10_000L,
    minBidFactor = 0.0,
    maxBidFactor = 2.0,
    minFloor = 0.0,
    maxFloor = 1.0
) {

    override fun getAdConfig(adsConfig: AdsConfigDto?): BiddingConfigs? = adsConfig?.interstitialConfig?.dalvaVelConfig
}
