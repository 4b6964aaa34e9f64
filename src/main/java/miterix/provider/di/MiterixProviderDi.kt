package miterix.provider.di

import app.mediation.di.DalvaVelDi as PostBidDi
import dalvavel.miterix.banner.MiterixBannerProvider

/**
 * Adds the Miterix banner provider and forwards every other PostBidDi member to providerDi.
 */
internal class MiterixProviderDi(
    val miterixDalvaVelProvider: MiterixBannerProvider,
    providerDi: PostBidDi
) : PostBidDi by providerDi
