/*
 * Banner adapter contract: bids with BannerDalvaVelParams, yields BannerAd, and receives or drops
 * a container.
 */
package e.h.b.t0.banner

import ads.banner.BannerAd
import ads.banner.BannerContainer
import dalvavel.DalvaVelAdapter

internal interface BannerDalvaVelAdapter : DalvaVelAdapter<BannerDalvaVelParams, BannerAd> {

    fun attachContainer(bannerContainer: BannerContainer)
    fun unregister()
}
