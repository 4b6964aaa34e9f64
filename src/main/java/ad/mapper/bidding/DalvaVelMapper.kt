/*
 * Base for the per-format DalvaVel mappers, where the ad type fixed by each subclass drives both
 * the enablement check against BidMachine and the floor computation inherited from
 * FloorCalculator.
 */
package ad.mapper.bidding

import bidmachine.dalvavel.config.BidMachineDalvaVelConfig
import bidmachine.dalvavel.config.BidMachineDalvaVelConfigImpl
import ads.config.dto.AdsConfigDto
import ads.floor.pricing.FloorCalculator
import ads.manager.AdProvider
import ads.manager.AdType
import app.ads.config2.isNetworkEnabled
import com.lorrafen.ads.AdNetwork

abstract class DalvaVelMapper(
    private val adType: AdType
) : FloorCalculator() {

    fun isDalvaVelAllowed(dto: AdsConfigDto?): Boolean =
        dto.isNetworkEnabled(
            adType = adType,
            adProvider = AdProvider.DALVAVEL,
            network = AdNetwork.BIDMACHINE
        )

    fun map(dto: AdsConfigDto?): BidMachineDalvaVelConfig {
        val isEnabled = isDalvaVelAllowed(dto)
        val config = dto?.networksConfig?.bidMachineConfig?.dalvaVelConfig

        // Floor info is computed even when isEnabled is false, and it receives the dto, the
        // possibly null DalvaVel settings and this mapper's ad type.
        val dalvaVelFormatStrategy = computeFloorInfo(dto, config, adType)

        return BidMachineDalvaVelConfigImpl(
            isEnabled = isEnabled,
            auctionConfig = dalvaVelFormatStrategy
        )
    }
}
