/*
 * Starts interstitial auctions over all adapters from the factory, with the timeout and the floor
 * default taken from the current config. It holds no container and has no unregister step, because
 * the Activity travels with each impression instead.
 */
package e.h.b.t0.interstitial

import android.app.Activity
import ads.manager.AdType
import ads.interstitial.flow.Ad2
import app.ads.impression.ImpressionId
import dalvavel.AdapterFactory
import dalvavel.DalvaVelProviderBase
import ad.auction.Auction
import ad.auction.DalvaVelAuction
import e.h.b.t0.config.DalvaVelConfig

internal class InterstitialDalvaVelControllerImpl(
    adapterFactory: AdapterFactory<InterstitialDalvaVelAdapterBase<*>>,
    config: DalvaVelConfig
) : DalvaVelProviderBase<InterstitialDalvaVelAdapterBase<*>>(adapterFactory),
    InterstitialDalvaVelController {

    /**
     * This can be reassigned; each createImpression call reads it afresh, so later auctions use
     * the new values.
     */
    override var providerConfig: DalvaVelConfig = config

    override fun createImpression(
        activity: Activity,
        impressionId: ImpressionId,
        floorPrice: Double?
    ): Auction<Ad2> {
        return DalvaVelAuction(
            AdType.INTERSTITIAL,
            impressionId,
            adapterFactory.adapters,
            providerConfig.auctionTimeoutMillis,
            floorPrice.valueOrDefault(providerConfig.minPrice),
            InterstitialDalvaVelParams(activity, impressionId)
        )
    }
}
