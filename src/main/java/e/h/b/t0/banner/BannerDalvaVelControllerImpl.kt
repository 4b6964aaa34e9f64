/*
 * Runs banner auctions over every adapter from the factory, using the current config for the
 * auction timeout and the minimum price.
 */
package e.h.b.t0.banner

import ads.manager.AdType
import ads.banner.BannerAd
import ads.banner.BannerContainer
import app.ads.impression.ImpressionId
import dalvavel.AdapterFactory
import dalvavel.DalvaVelProviderBase
import ad.auction.Auction
import ad.auction.DalvaVelAuction
import e.h.b.t0.config.DalvaVelConfig

internal class BannerDalvaVelControllerImpl(
    adapterFactory: AdapterFactory<BannerDalvaVelAdapter>,
    config: DalvaVelConfig
) : DalvaVelProviderBase<BannerDalvaVelAdapter>(adapterFactory),
    BannerDalvaVelController {

    /**
     * This is mutable so the config can be swapped; createImpression reads it on each call, so a
     * change affects only auctions created afterwards.
     */
    override var providerConfig: DalvaVelConfig = config

    override fun attachContainer(bannerContainer: BannerContainer) {
        // Pushes the same container into each adapter; calling it again replaces the container in
        // all of them.
        adapterFactory.adapters.forEach { it.attachContainer(bannerContainer) }
    }

    override fun createImpression(
        impressionId: ImpressionId,
        placement: String,
        floorPrice: Double?
    ): Auction<BannerAd> {
        return DalvaVelAuction(
            AdType.BANNER,
            impressionId,
            adapterFactory.adapters,
            providerConfig.auctionTimeoutMillis,
            floorPrice.valueOrDefault(providerConfig.minPrice),
            BannerDalvaVelParams(impressionId, placement)
        )
    }

    override fun unregister() {
        adapterFactory.adapters.forEach { it.unregister() }
    }
}
