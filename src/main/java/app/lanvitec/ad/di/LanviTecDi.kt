/*
 * Adds the LanviTec API to a mediator DI, forwarding every other member to providerDi.
 */
package app.lanvitec.ad.di

import ads.rewarded.mediator.di.ProviderDi as MediatorProviderDi
import app.bratazo.LanviTecApi

internal class LanviTecDi(
    val lanviTec: LanviTecApi,
    private val providerDi: MediatorProviderDi,
) : MediatorProviderDi by providerDi
