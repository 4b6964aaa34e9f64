package app.ads.bidding.unity

import ads.manager.AdType
import app.ads.manager.config.dto.AdConfigDto
import java.util.SortedMap

/**
 * Interstitial post-bid reads its price map from the interstitial placements.
 */
internal class UnityInterstitialDalvaVelMapper : UnityDalvaVelMapper(AdType.INTERSTITIAL) {

    override fun getPriceMap(config: AdConfigDto?): SortedMap<Double, String>? =
        config?.networks?.unity?.dalvaVel?.interPlacements

}
