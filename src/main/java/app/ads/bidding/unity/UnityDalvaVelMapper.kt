/*
 * Base for Unity DalvaVel mappers of one ad type. The subclass supplies the raw price-to-placement
 * map, which is rounded into a new sorted map that sets both the enabled flag and the placements.
 * Floor info comes from the inherited FloorCalculator, using the Unity DalvaVel section.
 */
package app.ads.bidding.unity

import ads.manager.AdProvider
import ads.manager.AdType
import ads.config.dto.AdsConfigDto
import ads.floor.pricing.FloorCalculator
import app.ads.config2.isNetworkEnabled
import e.h.b.s0.m.unity.dalvavel.UnityDalvaVelConfig
import e.h.b.s0.m.unity.dalvavel.UnityDalvaVelConfigImpl
import app.reactive.PriceRounder
import com.lorrafen.ads.AdNetwork
import java.util.SortedMap
import java.util.TreeMap

internal abstract class UnityDalvaVelMapper(private val adType: AdType) : FloorCalculator() {

    fun createConfig(config: AdsConfigDto?): UnityDalvaVelConfig {
        val priceMap = normalizePriceMap(getPriceMap(config))

        return UnityDalvaVelConfigImpl(
            isEnabled = isDalvaVelEnabled(config, priceMap),
            placements = priceMap,
            auctionConfig = computeFloorInfo(config, config?.networksConfig?.unityConfig?.dalvaVelConfig, adType)
        )
    }

    protected abstract fun getPriceMap(config: AdsConfigDto?): SortedMap<Double, String>?

    private fun isDalvaVelEnabled(
        config: AdsConfigDto?,
        priceMap: SortedMap<Double, String>
    ): Boolean {
        return config.isNetworkEnabled(adType, AdProvider.DALVAVEL, AdNetwork.UNITY) && priceMap.isNotEmpty()
    }

    private fun normalizePriceMap(
        priceMap: SortedMap<Double, String>?
    ): SortedMap<Double, String> {
        // Keys pass through PriceRounder.round, so prices that round to the same key collide, and
        // the later one in the source's ascending order wins. A null map becomes an empty TreeMap,
        // which leaves the config disabled.
        return priceMap
            ?.mapKeysTo(TreeMap<Double, String>()) { (price, _) -> PriceRounder.round(price) }
            ?: TreeMap()
    }
}
