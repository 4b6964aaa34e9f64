package app.ads.rewarded.dalvavel

import android.app.Activity
import ads.manager.AdType
import app.ads.impression.ImpressionId
import dalvavel.AdapterFactory
import dalvavel.DalvaVelProviderBase
import ad.auction.Auction
import ad.auction.DalvaVelAuction
import app.sdk.ads.dalvavel.config.DalvaVelConfig
import ads.crosspromo.AdShowController

class RewardedDalvaVelManager(
    adapterFactory: AdapterFactory<*>,
    config: DalvaVelConfig
) : DalvaVelProviderBase(adapterFactory), DalvaVelManager {

    /**
     * Mutable so setting a new config changes the timeout and floor of auctions created
     * afterwards; an auction already created keeps its values.
     */
    override var config: DalvaVelConfig = config

    override fun createRewardedAd(
        activity: Activity,
        impressionId: ImpressionId,
        minPrice: Double?
    ): Auction<AdShowController> {
        // Each call creates a new auction over all adapters from the factory, with its timeout
        // read from the current config.
        return DalvaVelAuction(
            adType = AdType.REWARDED,
            impressionId = impressionId,
            timeoutMillis = config.auctionTimeoutMillis,
            adapters = adapterFactory.adapters,
            minPrice = valueOrDefault(minPrice, config.minPrice),
            params = RewardedDalvaVelParams(activity, impressionId)
        )
    }
}
