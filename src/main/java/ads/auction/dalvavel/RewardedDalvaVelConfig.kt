/*
 * Rewarded variant of DalvaVelConfigMapper, reading the rewarded block's dalvaVelConfig; its
 * bounds match the interstitial ones except for a 15 000 ms timeout default.
 */
package ads.auction.dalvavel

import ads.manager.AdType
import ads.config.dto.AdsConfigDto
import ads.config.dto.DalvaVelConfig as BiddingConfigs

class RewardedDalvaVelConfig : DalvaVelConfigMapper(
    adType = AdType.REWARDED,
    minTimeout = 150L,
    maxTimeout = 15_000L,
    minBidFactor = 0.0,
    maxBidFactor = 2.0,
    minFloor = 0.0,
    maxFloor = 1.0
) {

    override fun getAdConfig(adsConfig: AdsConfigDto?): BiddingConfigs? = adsConfig?.rewardedConfig?.dalvaVelConfig
}
