/*
 * Turns the raw ads config into one per-format AdMob DalvaVel result. The subclass picks the price
 * map, the base rounds its keys and decides the enabled flag, and floor info comes from the
 * inherited FloorCalculator. toDalvaVelResult is the public entry, and loadPrices is the hook each
 * subclass supplies.
 */
package app.ads.dalvavel.admob

import ads.manager.AdProvider
import ads.manager.AdType
import ads.config.dto.AdsConfigDto
import app.ads.config2.isNetworkEnabled
import ads.floor.pricing.FloorCalculator
import app.admob.dalvavel.config.AdMobDalvaVelConfig as AdMobPostBidConfig
import app.admob.dalvavel.config.AdMobDalvaVelConfigImpl
import app.reactive.PriceRounder
import com.lorrafen.ads.AdNetwork
import java.util.SortedMap
import java.util.TreeMap

abstract class AdMobDalvaVelMapperBase(
    private val adType: AdType
) : FloorCalculator() {

    /**
     * Returns this format's map from price to ad unit id, or null when it is absent.
     */
    abstract fun loadPrices(adsConfig: AdsConfigDto?): SortedMap<Double, String>?

    private fun isDalvaVelEnabled(
        adsConfig: AdsConfigDto?,
        prices: SortedMap<Double, String>
    ): Boolean = adsConfig.isNetworkEnabled(
        adType = adType,
        adProvider = AdProvider.DALVAVEL,
        network = AdNetwork.ADMOB
    ) && prices.isNotEmpty()

    fun toDalvaVelResult(adsConfig: AdsConfigDto?): AdMobPostBidConfig {
        val adunits = normalizePrices(loadPrices(adsConfig))
        // Enabled needs both the network switch for this format and at least one ad unit after
        // normalizing, so an empty or missing map turns the format off.
        val isEnabled = isDalvaVelEnabled(adsConfig, adunits)
        val dalvaVel = adsConfig?.networksConfig?.adMobConfig?.dalvaVelConfig
        // The inherited computeFloorInfo receives the raw nested DalvaVel config, which may be
        // null, together with this mapper's ad type.
        val floorInfo = computeFloorInfo(adsConfig, dalvaVel, adType)
        return AdMobDalvaVelConfigImpl(
            isEnabled = isEnabled,
            adUnitIds = adunits,
            auctionConfig = floorInfo
        )
    }

    /**
     * Rounds each price key with PriceRounder into a new TreeMap, so keys stay in ascending order,
     * and null input gives an empty map. When two prices round to the same key, the one iterated
     * later, the higher original price, overwrites the earlier entry.
     */
    private fun normalizePrices(prices: SortedMap<Double, String>?): SortedMap<Double, String> {
        return prices?.mapKeysTo(TreeMap()) { (price, _) ->
            PriceRounder.round(price)
        } ?: TreeMap()
    }
}
