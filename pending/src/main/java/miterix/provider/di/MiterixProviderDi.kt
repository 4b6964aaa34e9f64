package miterix.provider.di

import com.app.ads.mediation.common.postbid.provider.di.PostBidDi
import dalvavel.miterix.banner.MiterixBannerProvider

/**
 * Adds the Miterix banner provider and forwards every other PostBidDi member to providerDi.
 */
class MiterixProviderDi(
    val miterixDalvaVelProvider: MiterixBannerProvider,
    providerDi: PostBidDi
) : PostBidDi by providerDi
