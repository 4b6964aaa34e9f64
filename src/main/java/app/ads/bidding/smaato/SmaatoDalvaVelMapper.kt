/*
 * Base for Smaato DalvaVel mappers of one ad type. The subclass supplies the raw price-to-ID map,
 * which is rounded into a new sorted map. That map sets both the enabled flag and the ad space
 * IDs, and floor info comes from the inherited FloorCalculator.
 */
package app.ads.bidding.smaato

import ads.manager.AdProvider
import ads.manager.AdType
import ads.config.dto.AdsConfigDto
import ads.floor.pricing.FloorCalculator
import app.ads.config2.isNetworkEnabled
import ads.smaato.dalvavel.config.SmaatoDalvaVelConfig
import ads.smaato.dalvavel.config.SmaatoDalvaVelConfigImpl
import app.reactive.PriceRounder
import com.lorrafen.ads.AdNetwork
import java.util.NavigableMap
import java.util.TreeMap

internal abstract class SmaatoDalvaVelMapper(private val adType: AdType) : FloorCalculator() {

    /**
     * A null source map becomes empty, so the result is disabled.
     */
    fun createBannerConfig(config: AdsConfigDto?): SmaatoDalvaVelConfig {
        val priceMap = normalizePriceMap(getPriceMap(config))
        return SmaatoDalvaVelConfigImpl(
            isEnabled = isDalvaVelEnabled(config, priceMap),
            adSpaceIds = priceMap,
            auctionConfig = computeFloorInfo(config, config?.networksConfig?.smaatoConfig?.dalvaVelConfig, adType)
        )
    }

    protected abstract fun getPriceMap(config: AdsConfigDto?): NavigableMap<Double, String>?

    private fun isDalvaVelEnabled(
        config: AdsConfigDto?,
        priceMap: NavigableMap<Double, String>
    ): Boolean {
        return config.isNetworkEnabled(adType, AdProvider.DALVAVEL, AdNetwork.SMAATO) && priceMap.isNotEmpty()
    }

    private fun normalizePriceMap(
        priceMap: NavigableMap<Double, String>?
    ): NavigableMap<Double, String> {
        // Keys pass through PriceRounder.round, so prices that round to the same key collide, and
        // the later one in iteration order wins.
        return (priceMap ?: emptyMap()).mapKeysTo(TreeMap<Double, String>()) { (price, _) -> PriceRounder.round(price) }
    }
}
