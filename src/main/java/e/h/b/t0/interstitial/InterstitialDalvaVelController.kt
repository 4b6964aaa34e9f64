/*
 * Interstitial auction entry point: each impression takes an Activity, which is carried to the
 * adapters in the params, plus an optional floor price.
 */
package e.h.b.t0.interstitial

import android.app.Activity
import ads.interstitial.flow.Ad2
import app.ads.impression.ImpressionId
import dalvavel.DalvaVelProvider as PostBidProvider
import ad.auction.Auction

internal interface InterstitialDalvaVelController : PostBidProvider {

    fun createImpression(
        activity: Activity,
        impressionId: ImpressionId,
        floorPrice: Double?
    ): Auction<Ad2>
}
