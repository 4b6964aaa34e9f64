package app.ads.bidding.smaato

import app.ads.manager.config.dto.AdConfigDto
import app.ads.manager.network.smaato.banner.SmaatoBannerConfig
import app.ads.manager.network.smaato.banner.SmaatoBannerConfigImpl

/**
 * Combines the banner pre-bid and post-bid configs; each is built independently from the same
 * input.
 */
internal class SmaatoBannerMapper(
    private val preBidBannerMapper: SmaatoBannerPreBidMapper = SmaatoBannerPreBidMapper(),
    private val dalvaVelConfigMapper: SmaatoBannerDalvaVelMapper = SmaatoBannerDalvaVelMapper()
) {

    /**
     * A null config still yields a config with both parts disabled.
     */
    fun createBannerConfig(config: AdConfigDto?): SmaatoBannerConfig {
        val preBid = preBidBannerMapper.createConfig(config)
        val dalvaVel = dalvaVelConfigMapper.createBannerConfig(config)

        return SmaatoBannerConfigImpl(
            dalvaVel = dalvaVel,
            preBid = preBid
        )
    }
}
