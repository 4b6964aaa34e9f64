package app.admob.dalvavel.provider

import app.admob.dalvavel.interstitial.AdMobDalvaVelProvider
import com.lorrafen.ads.networks.mediation.dalvavel.provider.di.DalvaVelDi

/**
 * Exposes the provider while forwarding every DalvaVelDi member to the supplied dependencies.
 */
internal class AdMobDalvaVelDelegate(
    val adMobDalvaVelProvider: AdMobDalvaVelProvider,
    private val providerDi: DalvaVelDi
) : DalvaVelDi by providerDi
