/*
 * Builds the full Smaato banner config by running the pre-bid and DalvaVel banner mappers on the
 * same input and combining their results.
 */
package app.ads.bidding.smaato

import ads.config.dto.AdsConfigDto
import ads.smaato.config.SmaatoConfig
import ads.smaato.config.SmaatoConfigImpl

internal class SmaatoBannerMapper(
    private val preBidBannerMapper: SmaatoBannerPreBidMapper = SmaatoBannerPreBidMapper(),
    private val dalvaVelConfigMapper: SmaatoBannerDalvaVelMapper = SmaatoBannerDalvaVelMapper()
) {

    /**
     * A null config is passed straight through, and each sub-mapper then yields a disabled config.
     */
    fun createBannerConfig(config: AdsConfigDto?): SmaatoConfig {
        val preBid = preBidBannerMapper.createConfig(config)
        val dalvaVel = dalvaVelConfigMapper.createBannerConfig(config)

        return SmaatoConfigImpl(
            dalvaVelBannerConfig = dalvaVel,
            preBidBannerConfig = preBid
        )
    }
}
