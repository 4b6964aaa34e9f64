package ad.mapper.bidding

import app.ads.manager.network.bidmachine.config.CriteoConfig
import app.ads.manager.network.bidmachine.config.CriteoConfigImpl
import ads.config.dto.AdsConfigDto
import app.ads.manager.config.mapper.toBooleanOrDefault

/**
 * Builds Criteo settings used under BidMachine; absent fields become empty strings and the flag
 * defaults to false.
 */
class CriteoConfigMapper {

    fun map(dto: AdsConfigDto?): CriteoConfig {
        val settings = dto?.networks?.bidMachine?.criteo

        val enabled = settings?.enabled.toBooleanOrDefault(false)
        val publisherId = settings?.publisherId.orEmpty()

        val bannerUnitId = settings?.bannerAdUnitId.orEmpty()
        val interstitialStaticPortUnitId = settings?.interStaticPortAdUnitId.orEmpty()
        val interstitialStaticLandUnitId = settings?.interStaticLandAdUnitId.orEmpty()

        // Any one of the three ad unit ids suffices, e.g. banner only with both interstitial ids
        // empty.
        val hasAdUnit = bannerUnitId.isNotEmpty() ||
            interstitialStaticPortUnitId.isNotEmpty() ||
            interstitialStaticLandUnitId.isNotEmpty()

        // Enabled needs the flag, a publisher id and at least one ad unit; ids are passed through
        // even when disabled.
        return CriteoConfigImpl(
            isEnabled = enabled && publisherId.isNotEmpty() && hasAdUnit,
            publisherId = publisherId,
            bannerAdUnitId = bannerUnitId,
            interStarPortAdUnitId = interstitialStaticPortUnitId,
            interStarLandAdUnitId = interstitialStaticLandUnitId
        )
    }
}
