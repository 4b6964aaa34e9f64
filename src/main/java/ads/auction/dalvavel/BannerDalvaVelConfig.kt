/*
 * Supplies banner bounds to DalvaVelConfigMapper and reads the banner block's dalvaVelConfig: 150
 * ms timeout floor, 3000 ms default, and bid and floor defaults of 0.1.
 */
package ads.auction.dalvavel

import ads.manager.AdType
import ads.config.dto.AdsConfigDto
import ads.config.dto.DalvaVelConfig as BiddingConfigs

class BannerDalvaVelConfig : DalvaVelConfigMapper(
    adType = AdType.BANNER,
    minTimeout = 150L,
    maxTimeout = 3_000L,
    minBidFactor = 0.0,
    maxBidFactor = 0.1,
    minFloor = 0.0,
    maxFloor = 0.1
) {

    override fun getAdConfig(adsConfig: AdsConfigDto?): BiddingConfigs? = adsConfig?.bannerConfig?.dalvaVelConfig
}
