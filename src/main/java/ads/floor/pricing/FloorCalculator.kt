/*
 * Computes an ad type's auction floor and a second integer setting and wraps them in an
 * AdNetworkAuctionConfigImpl. The floor comes from the FloorConfig step, else the ads config's
 * dalvaVelConfig priceFloorStep, else a fixed default. The integer comes from the FloorConfig
 * priority field, else 0.
 */
package ads.floor.pricing

import ads.config.dto.AdsConfigDto
import ads.config.dto.FloorConfig
import ads.manager.AdType
import e.h.b.auction.AdFormatStrategy
import e.h.b.auction.AdNetworkAuctionConfigImpl
import app.reactive.PriceRounder
import app.ads.config2.valueInRangeOrDefault

abstract class FloorCalculator {

    fun computeFloorInfo(
        adsConfig: AdsConfigDto?,
        floorConfig: FloorConfig?,
        adType: AdType
    ): AdFormatStrategy {
        // Defaults are 0.1 for banners and 1.0 for interstitial and rewarded. For example, a
        // banner with both steps null resolves to PriceRounder.round(0.1).
        val floor = when (adType) {
            AdType.BANNER -> resolveFloor(
                floor = floorConfig?.bannerStep,
                minFloor = adsConfig?.bannerConfig?.dalvaVelConfig?.priceFloorStep,
                defaultFloor = 0.1
            )
            AdType.INTERSTITIAL -> resolveFloor(
                floor = floorConfig?.interStep,
                minFloor = adsConfig?.interstitialConfig?.dalvaVelConfig?.priceFloorStep,
                defaultFloor = 1.0
            )
            AdType.REWARDED -> resolveFloor(
                floor = floorConfig?.rewardedStep,
                minFloor = adsConfig?.rewardedConfig?.dalvaVelConfig?.priceFloorStep,
                defaultFloor = 1.0
            )
            // Native ads read no config and always get floor 0.0 and value 0. These when
            // expressions have no else branch, so they must name every AdType.
            AdType.NATIVE -> 0.0
        }
        // Each priority is checked by valueInRangeOrDefault with lower bound 0 and default 0. A
        // null FloorConfig therefore gives 0.
        val decimals = when (adType) {
            AdType.BANNER -> floorConfig?.bannerPriority.valueInRangeOrDefault(0, default = 0)
            AdType.INTERSTITIAL -> floorConfig?.interPriority.valueInRangeOrDefault(0, default = 0)
            AdType.REWARDED -> floorConfig?.rewardedPriority.valueInRangeOrDefault(0, default = 0)
            AdType.NATIVE -> 0
        }
        return AdNetworkAuctionConfigImpl(floor, decimals)
    }

    // Takes the floor if valid, else the min floor if valid, else the default; the result is rounded.
    fun resolveFloor(floor: Double?, minFloor: Double?, defaultFloor: Double) =
        PriceRounder.round(floor.valueInRangeOrDefault(
            0.0,
            true,
            default = minFloor.valueInRangeOrDefault(
                0.0,
                default = defaultFloor
            )
        ))
}
