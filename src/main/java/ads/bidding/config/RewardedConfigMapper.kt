/*
 * Selects the rewarded section's preBidConfig for the shared prebid mapping, falling back to a
 * 0.01 floor.
 */
package ads.bidding.config

import ads.config.dto.AdTypeConfig
import ads.config.dto.AdsConfigDto
import ads.manager.AdType

internal class RewardedConfigMapper : AdTypeConfigMapper(AdType.REWARDED, defaultFloor = 0.01f) {
    override fun getAdTypeConfig(adsConfig: AdsConfigDto?): AdTypeConfig? =
        adsConfig?.rewardedConfig?.preBidConfig
}
