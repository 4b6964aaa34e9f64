/*
 * Maps the Criteo settings under the BidMachine network config into a Criteo config with a
 * publisher id and three ad unit ids, each empty when its source or any parent in the chain is
 * null.
 */
package ad.mapper.bidding

import bidmachine.config.CriteoConfig2
import bidmachine.config.CriteoBmConfigImpl
import ads.config.dto.AdsConfigDto
import app.ads.config2.toBooleanOrDefault

class CriteoConfigMapper {

    fun map(dto: AdsConfigDto?): CriteoConfig2 {
        val settings = dto?.networksConfig?.bidMachineConfig?.criteoConfig

        val enabled = settings?.isEnabled.toBooleanOrDefault(false)
        val publisherId = settings?.publisherId.orEmpty()

        val bannerUnitId = settings?.bannerAdUnitId.orEmpty()
        val interstitialStaticPortUnitId = settings?.interStaticPortAdUnitId.orEmpty()
        val interstitialStaticLandUnitId = settings?.interStaticLandAdUnitId.orEmpty()

        val hasAdUnit = bannerUnitId.isNotEmpty() ||
            interstitialStaticPortUnitId.isNotEmpty() ||
            interstitialStaticLandUnitId.isNotEmpty()

        // Enabling needs the flag, a publisher id and at least one ad unit; for example, having
        // only the landscape interstitial unit set is enough.
        return CriteoBmConfigImpl(
            isEnabled = enabled && publisherId.isNotEmpty() && hasAdUnit,
            publisherId = publisherId,
            bannerAdUnit = bannerUnitId,
            interStaticPortAdUnit = interstitialStaticPortUnitId,
            interStaticLandAdUnit = interstitialStaticLandUnitId
        )
    }
}
