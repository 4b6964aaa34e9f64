package app.lanvitec.ad.di

import app.core.ads.networks.mopub.mediator.rewarded.di.MediatorProviderDi
import app.bratazo.LanviTecApi

/**
 * Adds the cross-promo API and forwards every MediatorProviderDi member to providerDi.
 */
internal class LanviTecDi(
    val lanviTec: LanviTecApi,
    private val providerDi: MediatorProviderDi,
) : MediatorProviderDi by providerDi
