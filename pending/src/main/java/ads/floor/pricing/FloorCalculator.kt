package ads.floor.pricing

import ads.config.dto.AdsConfigDto
import ads.config.dto.FloorConfig
import ads.manager.AdType
import e.h.b.auction.AdFormatStrategy
import ads.manager.sdk.format.FloorInfoData
import ads.manager.util.roundPrice
import app.ads.config2.valueInRangeOrDefault

/**
 * Resolves the floor and rounding decimals for one ad type from the floor config, with fallbacks
 * from the ads config.
 */
internal abstract class FloorCalculator {

    fun computeFloorInfo(
        adsConfig: AdsConfigDto?,
        floorConfig: FloorConfig?,
        adType: AdType
    ): AdFormatStrategy {
        // Banner falls back to the banner min floor; interstitial and rewarded fall back to their
        // post-bid price floor step. Native always gets 0.0.
        val floor = when (adType) {
            AdType.BANNER -> resolveFloor(
                floor = floorConfig?.bannerFloor,
                minFloor = adsConfig?.banner?.floorConfig?.minFloor,
                defaultFloor = 0.1
            )
            AdType.INTERSTITIAL -> resolveFloor(
                floor = floorConfig?.interstitialFloor,
                minFloor = adsConfig?.interstitial?.dalvaVelConfig?.priceFloorStep,
                defaultFloor = 1.0
            )
            AdType.REWARDED -> resolveFloor(
                floor = floorConfig?.rewardedFloor,
                minFloor = adsConfig?.rewarded?.dalvaVelConfig?.priceFloorStep,
                defaultFloor = 1.0
            )
            AdType.NATIVE -> 0.0
        }
        // Decimals outside the range check, or absent, become 0.
        val decimals = when (adType) {
            AdType.BANNER -> floorConfig?.bannerDecimals.valueInRangeOrDefault(0, defaultValue = 0)
            AdType.INTERSTITIAL -> floorConfig?.interstitialDecimals.valueInRangeOrDefault(0, defaultValue = 0)
            AdType.REWARDED -> floorConfig?.rewardedDecimals.valueInRangeOrDefault(0, defaultValue = 0)
            AdType.NATIVE -> 0
        }
        // A null adsConfig or floorConfig still yields a result, built from defaults.
        return FloorInfoData(floor, decimals)
    }

    // Takes the floor if valid, else the min floor if valid, else the default; the result is rounded.
    fun resolveFloor(floor: Double?, minFloor: Double?, defaultFloor: Double) =
        floor.valueInRangeOrDefault(
            0.0,
            true,
            defaultValue = minFloor.valueInRangeOrDefault(
                0.0,
                defaultValue = defaultFloor
            )
        ).roundPrice()
}
