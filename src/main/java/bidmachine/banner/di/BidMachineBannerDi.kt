/*
 * Pairs the banner provider with a post-bid DI object and delegates that interface to providerDi.
 */
package bidmachine.banner.di

import app.mediation.di.DalvaVelDi as PostBidDi
import bidmachine.banner.BidMachineBannerProvider

internal class BidMachineBannerDi(
    val dalvaVelProvider: BidMachineBannerProvider,
    providerDi: PostBidDi,
) : PostBidDi by providerDi
