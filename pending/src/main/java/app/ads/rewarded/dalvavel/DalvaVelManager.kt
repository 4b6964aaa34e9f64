package app.ads.rewarded.dalvavel

import android.app.Activity
import app.ads.impression.ImpressionId
import app.sdk.ads.dalvavel.DalvaVelConfigurable
import ad.auction.Auction
import ads.crosspromo.AdShowController

/**
 * A null minPrice is accepted; RewardedDalvaVelManager combines it with config.minPrice.
 */
interface DalvaVelManager : DalvaVelConfigurable {
    fun createRewardedAd(
        activity: Activity,
        impressionId: ImpressionId,
        minPrice: Double?
    ): Auction<AdShowController>
}
