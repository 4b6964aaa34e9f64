/*
 * Carries the Unity provider and delegates all ProviderDi members to providerDi.
 */
package unity.postbid.di

import ads.mopub.ext.di.ProviderDi
import e.h.b.s0.m.unity.interstitial.UnityInterstitialConfigAdapter as UnityDalvaVelProvider

internal class UnityDalvaVelDi(
    val unityDalvaVelProvider: UnityDalvaVelProvider,
    private val providerDi: ProviderDi
) : ProviderDi by providerDi
