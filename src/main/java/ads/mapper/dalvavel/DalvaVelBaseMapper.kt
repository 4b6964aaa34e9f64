/*
 * Builds the DalvaVel config for one ad type from the ads config. A subclass picks the spot price
 * map and its keys are rounded into a new sorted map. Availability then depends on the network
 * being enabled and the map being non-empty, and floor info comes from the inherited
 * computeFloorInfo. createConfig runs these steps in order, and it both checks and stores the
 * rounded map, so the map that decides enablement is the one that is shipped.
 */
package ads.mapper.dalvavel

import com.lorrafen.ads.AdNetwork
import ads.config.dto.AdsConfigDto
import ads.floor.pricing.FloorCalculator
import ads.manager.AdProvider
import ads.manager.AdType
import app.reactive.PriceRounder
import app.ads.config2.isNetworkEnabled
import miterix.config.MiterixDalvaVelConfig
import miterix.config.MiterixDalvaVelConfigImpl
import java.util.NavigableMap
import java.util.TreeMap

internal abstract class DalvaVelBaseMapper(
    private val adType: AdType
) : FloorCalculator() {

    /**
     * Checks if post-bid service for provided [adType] is available.
     */
    private fun isDalvaVelAvailable(
        config: AdsConfigDto?,
        prices: NavigableMap<Double, String>
    ): Boolean {
        val network = config.isNetworkEnabled(adType, AdProvider.DALVAVEL, AdNetwork.MITERIX)
        // Null or missing spot maps reach this point as an empty map, so a missing price list
        // alone disables the service even when the network is on.
        val hasPrices = prices.isNotEmpty()
        return network && hasPrices
    }

    fun createConfig(config: AdsConfigDto?): MiterixDalvaVelConfig {
        val prices = normalizePrices(extractPrices(config))
        val isEnabled = isDalvaVelAvailable(config, prices)
        val dalvaVelSettings = config?.networksConfig?.miterixConfig?.dalvaVelConfig
        val floorInfo = computeFloorInfo(config, dalvaVelSettings, adType)

        return MiterixDalvaVelConfigImpl(
            isEnabled = isEnabled,
            spots = prices,
            auctionConfig = floorInfo
        )
    }

    /**
     * Makes sure that only rounded prices are used.
     */
    private fun normalizePrices(prices: NavigableMap<Double, String>?): NavigableMap<Double, String> {
        val result = prices?.let {
            val normalized = TreeMap<Double, String>()
            it.forEach { (key, value) ->
                normalized[PriceRounder.round(key)] = value
            }
            normalized
        }
        // A null config or missing spot map yields a fresh empty TreeMap instead of null.
        return result ?: TreeMap()
    }
    /**
     * Maps spots for price points based on current [adType].
     */
    protected abstract fun extractPrices(config: AdsConfigDto?): NavigableMap<Double, String>?
}
