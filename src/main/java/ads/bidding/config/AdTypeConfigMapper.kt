/*
 * Builds a PreBidConfigImpl from one ad type's prebid section of the ads config. A subclass
 * supplies only getAdTypeConfig, the ad type and the fallback floor. buildDecision then reads that
 * section separately for the enabled flag, the default floor and the per-network floors.
 */
package ads.bidding.config

import ads.config.dto.AdTypeConfig
import ads.config.dto.AdsConfigDto
import ads.manager.AdProvider
import ads.manager.AdType
import e.h.b.auction.AdConfig
import app.ads.config2.hasEnabledNetwork
import app.ads.config2.isInRange
import app.ads.config2.toBooleanOrDefault
import app.ads.config2.valueInRangeOrDefault
import com.lorrafen.ads.AdNetwork
import prebid.PreBidConfigImpl

/**
 * Maps the ads config section of one ad type to its prebid config.
 */
internal abstract class AdTypeConfigMapper(
    val adType: AdType,
    val defaultFloor: Float
) {

    /**
     * isPrebidEnabled passes adsConfig through unchecked on its network check, so implementations
     * must accept null and return null when there is no section.
     */
    abstract fun getAdTypeConfig(adsConfig: AdsConfigDto?): AdTypeConfig?

    fun isPrebidEnabled(
        adsConfig: AdsConfigDto?,
        adNetworkConfigsMap: Map<String, AdConfig>,
        defaultValue: Boolean = true
    ): Boolean =
        adsConfig?.let { getAdTypeConfig(it) }?.isEnabled.toBooleanOrDefault(defaultValue) &&
                getAdTypeConfig(adsConfig)?.networks.hasEnabledNetwork(
                    adType,
                    AdProvider.PREBID,
                    adNetworkConfigsMap
                )

    fun getFloor(adsConfig: AdsConfigDto?): Float =
        adsConfig?.let { getAdTypeConfig(it) }?.defaultMinPrice
            .valueInRangeOrDefault(0f, false, default = defaultFloor)

    /**
     * Drops floors failing isInRange(0f, false), converts names with AdNetwork.findByValue and
     * removes UNKNOWN. If two names give one network, mapKeys keeps the later value; a null
     * anywhere gives emptyMap.
     */
    fun getNetworkFloors(adsConfig: AdsConfigDto?): Map<AdNetwork, Float> =
        adsConfig
            ?.let { getAdTypeConfig(it) }
            ?.minPriceByNetwork
            ?.filter { (_, floor) -> floor.isInRange(0f, false) }
            ?.mapKeys { (network, _) -> AdNetwork.findByValue(network) }
            ?.filterKeys { it != AdNetwork.UNKNOWN }
            ?: emptyMap()

    fun buildDecision(
        adsConfig: AdsConfigDto?,
        adNetworkConfigsMap: Map<String, AdConfig>
    ): PreBidConfigImpl =
        PreBidConfigImpl(
            isEnabled = isPrebidEnabled(adsConfig, adNetworkConfigsMap),
            defaultMinPrice = getFloor(adsConfig),
            minPriceByNetwork = getNetworkFloors(adsConfig)
        )
}
