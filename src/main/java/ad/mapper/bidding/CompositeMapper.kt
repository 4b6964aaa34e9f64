/*
 * Builds the whole BidMachine config from one optional ads config by running each injected
 * sub-mapper on the same dto and bundling their outputs. The pre-bid and DalvaVel mappers run
 * first because their per-format flags decide the top-level isEnabled, while Criteo and AdColony
 * are mapped inline and do not affect it. The default constructor arguments create fresh mappers,
 * so a caller can swap any of them for tests.
 */
package ad.mapper.bidding

import bidmachine.config.BidMachineConfig
import bidmachine.config.BidMachineConfigImpl
import ads.config.dto.AdsConfigDto

class CompositeMapper(
    private val criteoConfigMapper: CriteoConfigMapper = CriteoConfigMapper(),
    private val adColonyConfigMapper: AdColonyConfigMapper = AdColonyConfigMapper(),

    private val preBidBannerMapper: PreBidBannerMapper = PreBidBannerMapper(),
    private val preBidInterstitialMapper: PreBidInterstitialMapper = PreBidInterstitialMapper(),
    private val preBidRewardedMapper: PreBidRewardedMapper = PreBidRewardedMapper(),

    private val dalvaVelBannerMapper: DalvaVelBannerMapper = DalvaVelBannerMapper(),
    private val dalvaVelInterstitialMapper: DalvaVelInterstitialMapper = DalvaVelInterstitialMapper(),
    private val dalvaVelRewardedMapper: DalvaVelRewardedMapper = DalvaVelRewardedMapper()
) {

    fun map(dto: AdsConfigDto?): BidMachineConfig {

        val preBidBannerConfig = preBidBannerMapper.map(dto)
        val preBidInterConfig = preBidInterstitialMapper.map(dto)
        val preBidRewardedConfig = preBidRewardedMapper.map(dto)

        val dalvaVelBannerConfig = dalvaVelBannerMapper.map(dto)
        val dalvaVelInterConfig = dalvaVelInterstitialMapper.map(dto)
        val dalvaVelRewardedConfig = dalvaVelRewardedMapper.map(dto)

        val isPreBidEnabled = preBidBannerConfig.isEnabled ||
            preBidInterConfig.isEnabled ||
            preBidRewardedConfig.isEnabled

        val isDalvaVelEnabled = dalvaVelBannerConfig.isEnabled ||
            dalvaVelInterConfig.isEnabled ||
            dalvaVelRewardedConfig.isEnabled

        // The top-level flag is true when any of the six format configs is enabled. For example,
        // having only DalvaVel rewarded on still enables it, while an enabled Criteo or AdColony
        // config on its own leaves it false.
        return BidMachineConfigImpl(
            isEnabled = isPreBidEnabled || isDalvaVelEnabled,

            criteoConfig = criteoConfigMapper.map(dto),
            adColonyConfig = adColonyConfigMapper.map(dto),

            preBidBannerConfig = preBidBannerConfig,
            preBidInterstitialConfig = preBidInterConfig,
            preBidRewardedConfig = preBidRewardedConfig,

            dalvaVelBannerConfig = dalvaVelBannerConfig,
            dalvaVelInterstitialConfig = dalvaVelInterConfig,
            dalvaVelRewardedConfig = dalvaVelRewardedConfig
        )
    }
}
