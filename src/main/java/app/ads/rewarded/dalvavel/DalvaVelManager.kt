package app.ads.rewarded.dalvavel

import android.app.Activity
import app.ads.impression.ImpressionId
import dalvavel.DalvaVelProvider as DalvaVelConfigurable
import ad.auction.Auction
import ads.crosspromo.AdShowController

/**
 * A null minPrice is accepted; RewardedDalvaVelManager combines it with config.minPrice.
 */
internal interface DalvaVelManager : DalvaVelConfigurable {
    fun createRewardedAd(
        activity: Activity,
        impressionId: ImpressionId,
        minPrice: Double?
    ): Auction<AdShowController>
}
