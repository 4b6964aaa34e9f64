package app.ads.bidding.unity

import ads.manager.AdType
import app.ads.manager.config.dto.AdConfigDto
import java.util.SortedMap

/**
 * Rewarded post-bid reads its price map from the rewarded placements.
 */
internal class UnityRewardedDalvaVelMapper : UnityDalvaVelMapper(AdType.REWARDED) {

    override fun getPriceMap(config: AdConfigDto?): SortedMap<Double, String>? =
        config?.networks?.unity?.dalvaVel?.rewardedPlacements

}
