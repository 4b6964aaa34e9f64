/*
 * Creates a new rewarded DalvaVelAuction on each createRewardedAd call. It takes the timeout and
 * fallback floor price from providerConfig and the adapters from the factory.
 */
package app.ads.rewarded.dalvavel

import android.app.Activity
import ads.manager.AdType
import app.ads.impression.ImpressionId
import dalvavel.AdapterFactory
import dalvavel.DalvaVelProviderBase
import ad.auction.Auction
import ad.auction.DalvaVelAuction
import e.h.b.t0.config.DalvaVelConfig
import ads.crosspromo.AdShowController

internal class RewardedDalvaVelManager(
    adapterFactory: AdapterFactory<DalvaVelLoader<*>>,
    config: DalvaVelConfig
) : DalvaVelProviderBase<DalvaVelLoader<*>>(adapterFactory), DalvaVelManager {

    /**
     * A var read on every call, so a replaced config only affects auctions created afterwards.
     */
    override var providerConfig: DalvaVelConfig = config

    override fun createRewardedAd(
        activity: Activity,
        impressionId: ImpressionId,
        minPrice: Double?
    ): Auction<AdShowController> {
        // The params carry the caller's activity and the same impressionId the auction gets.
        return DalvaVelAuction(
            adType = AdType.REWARDED,
            impressionId = impressionId,
            timeoutMillis = providerConfig.auctionTimeoutMillis,
            dalvaVelAdapters = adapterFactory.adapters,
            floorPrice = minPrice.valueOrDefault(providerConfig.minPrice),
            params = RewardedDalvaVelParams(activity, impressionId)
        )
    }
}
