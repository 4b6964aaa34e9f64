/*
 * Base class for banner adapters: it fixes the ad type to BANNER for AbstractDalvaVelAdapter and
 * keeps the BannerContainer handed down by the controller. Subclasses can read bannerContainer,
 * which is null until attachContainer runs and is null again after unregister.
 */
package e.h.b.t0.banner

import ads.manager.AdType
import ads.banner.BannerAd
import ads.banner.BannerContainer
import dalvavel.AbstractDalvaVelAdapter
import app.sdk.ads.dalvavel.provider.DalvaVelProvider as PostBidNetworkProvider
import app.util.Clock

internal abstract class BannerDalvaVelAdapterBase<ProviderT : PostBidNetworkProvider>(
    provider: ProviderT,
    calendar: Clock
) : AbstractDalvaVelAdapter<BannerDalvaVelParams, BannerAd, ProviderT>(
    AdType.BANNER,
    provider,
    calendar
), BannerDalvaVelAdapter {

    var bannerContainer: BannerContainer? = null
        private set

    override fun attachContainer(bannerContainer: BannerContainer) {
        this.bannerContainer = bannerContainer
    }

    override fun unregister() {
        this.bannerContainer = null
    }

}
