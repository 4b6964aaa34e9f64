/*
 * Turns one ad format's DalvaVel block from the remote ads config into a post-bid config object.
 * Subclasses pick the block through getAdConfig and fix the bounds in the constructor.
 * createDalvaVelConfig then runs the enable check and the three numeric getters on that block, and
 * each falls back through the app.ads.config2 helpers when the block or field is missing.
 */
package ads.auction.dalvavel

import ads.manager.AdProvider
import ads.manager.AdType
import ads.config.dto.AdsConfigDto
import ads.config.dto.DalvaVelConfig as BiddingConfigs
import app.ads.config2.hasEnabledNetwork
import app.ads.config2.toBooleanOrDefault
import app.ads.config2.valueInRangeOrDefault
import e.h.b.auction.AdConfig
import e.h.b.t0.config.DalvaVelConfig as PostBidConfig
import e.h.b.t0.config.DalvaVelConfigImpl
import app.reactive.fromCpm as divideByThousand

/**
 * The min values act as lower bounds, and the max values are handed over as defaults.
 */
abstract class DalvaVelConfigMapper(
    val adType: AdType,
    val minTimeout: Long,
    val maxTimeout: Long,
    val minBidFactor: Double,
    val maxBidFactor: Double,
    val minFloor: Double,
    val maxFloor: Double,
) {

    /**
     * A null DTO or block makes the chain null; valueInRangeOrDefault gets minTimeout as its lower
     * bound and maxTimeout as its default, for example 3000 for banners.
     */
    fun getTimeout(adsConfig: AdsConfigDto?): Long = getAdConfig(adsConfig)
        ?.auctionTimeoutMillis
        .valueInRangeOrDefault(
            min = minTimeout,
            default = maxTimeout
        )

    /**
     * The raw minPrice is scaled down by a thousand later in createDalvaVelConfig.
     */
    fun getBidFactor(adsConfig: AdsConfigDto?): Double = getAdConfig(adsConfig)
        ?.minPrice
        .valueInRangeOrDefault(
            min = minBidFactor,
            false,
            default = maxBidFactor
        )

    /**
     * This follows the same pattern as getBidFactor, with minFloor, the positional false and
     * maxFloor as the default, and the result is also divided by a thousand in
     * createDalvaVelConfig.
     */
    fun getFloor(adsConfig: AdsConfigDto?): Double = getAdConfig(adsConfig)
        ?.priceFloorStep
        .valueInRangeOrDefault(
            min = minFloor,
            false,
            default = maxFloor
        )

    /**
     * Needs the flag, which counts as true when absent, and at least one enabled DALVAVEL network
     * for this adType.
     */
    fun isDalvaVelEnabled(adsConfig: AdsConfigDto?, adNetworkConfigsMap: Map<String, AdConfig>): Boolean {
        // The && short-circuits, so the network lookup runs only when the flag is true or absent;
        // getAdConfig is resolved separately for each half.
        return getAdConfig(adsConfig)
            ?.isEnabled
            .toBooleanOrDefault(default = true) &&
                getAdConfig(adsConfig)
                    ?.networks
                    .hasEnabledNetwork(
                        adType = adType,
                        adProvider = AdProvider.DALVAVEL,
                        allNetworks = adNetworkConfigsMap
                    )
    }

    /**
     * It returns null when the DTO or its format block is absent, which sends every getter down
     * its default path.
     */
    abstract fun getAdConfig(adsConfig: AdsConfigDto?): BiddingConfigs?

    fun createDalvaVelConfig(adsConfig: AdsConfigDto?, adNetworkConfigsMap: Map<String, AdConfig>): PostBidConfig {
        return DalvaVelConfigImpl(
            isEnabled = isDalvaVelEnabled(adsConfig, adNetworkConfigsMap),
            auctionTimeoutMillis = getTimeout(adsConfig),
            minPrice = getBidFactor(adsConfig).divideByThousand(),
            priceFloorStep = getFloor(adsConfig).divideByThousand()
        )
    }
}
