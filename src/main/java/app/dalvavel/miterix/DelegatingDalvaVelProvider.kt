package app.dalvavel.miterix

import ads.mopub.ext.di.ProviderDi
import miterix.interstitial.MiterixProvider

/**
 * Exposes the Miterix provider and forwards every ProviderDi member to providerDi.
 */
internal class DelegatingDalvaVelProvider(
    internal val miterixDalvaVelProvider: MiterixProvider,
    private val providerDi: ProviderDi
) : ProviderDi by providerDi
