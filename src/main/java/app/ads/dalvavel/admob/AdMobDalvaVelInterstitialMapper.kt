/*
 * Supplies the interstitial price-to-ad-unit map from the AdMob DalvaVel config to the shared base
 * mapper, or null when any link in the chain is absent.
 */
package app.ads.dalvavel.admob

import ads.manager.AdType
import ads.config.dto.AdsConfigDto
import java.util.SortedMap

class AdMobDalvaVelInterstitialMapper : AdMobDalvaVelMapperBase(AdType.INTERSTITIAL) {

    override fun loadPrices(adsConfig: AdsConfigDto?): SortedMap<Double, String>? =
        adsConfig?.networksConfig?.adMobConfig?.dalvaVelConfig?.interstitialAdUnitIds
}
