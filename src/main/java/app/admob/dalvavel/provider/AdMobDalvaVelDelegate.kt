package app.admob.dalvavel.provider

import ads.admob.banner.AdMobBannerProvider as AdMobDalvaVelProvider
import app.mediation.di.DalvaVelDi

/**
 * Exposes the provider while forwarding every DalvaVelDi member to the supplied dependencies.
 */
internal class AdMobDalvaVelDelegate(
    val adMobDalvaVelProvider: AdMobDalvaVelProvider,
    private val providerDi: DalvaVelDi
) : DalvaVelDi by providerDi
