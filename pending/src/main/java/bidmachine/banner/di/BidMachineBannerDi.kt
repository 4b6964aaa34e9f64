package bidmachine.banner.di

import app.core.ads.mediation.adapter.postbid.banner.di.PostBidDi
import bidmachine.banner.BidMachineBannerProvider

/**
 * Delegates all PostBidDi members to providerDi and adds the banner provider.
 */
internal class BidMachineBannerDi(
    val dalvaVelProvider: BidMachineBannerProvider,
    providerDi: PostBidDi,
) : PostBidDi by providerDi
