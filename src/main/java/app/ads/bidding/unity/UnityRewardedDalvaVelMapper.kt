/*
 * Rewarded variant of the Unity DalvaVel mapper; it only picks the rewarded placements map, which
 * is null when any link is missing.
 */
package app.ads.bidding.unity

import ads.manager.AdType
import ads.config.dto.AdsConfigDto
import java.util.SortedMap

internal class UnityRewardedDalvaVelMapper : UnityDalvaVelMapper(AdType.REWARDED) {

    override fun getPriceMap(config: AdsConfigDto?): SortedMap<Double, String>? =
        config?.networksConfig?.unityConfig?.dalvaVelConfig?.rewardedPlacements

}
