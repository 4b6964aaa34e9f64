/*
 * Contract a banner caller uses: start an auction per impression with a placement and an optional
 * floor, and attach a container to, or detach it from, every adapter.
 */
package e.h.b.t0.banner

import ads.banner.BannerAd
import ads.banner.BannerContainer
import app.ads.impression.ImpressionId
import dalvavel.DalvaVelProvider as PostBidProvider
import ad.auction.Auction

internal interface BannerDalvaVelController : PostBidProvider {

    fun createImpression(
        impressionId: ImpressionId,
        placement: String,
        floorPrice: Double?
    ): Auction<BannerAd>

    fun attachContainer(bannerContainer: BannerContainer)
    fun unregister()
}
