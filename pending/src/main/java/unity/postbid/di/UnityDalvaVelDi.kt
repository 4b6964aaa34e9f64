package unity.postbid.di

import ads.mopub.ext.di.ProviderDi
import unity.postbid.rewarded.UnityDalvaVelProvider

/**
 * Exposes the Unity provider while forwarding every other ProviderDi member to the wrapped
 * providerDi.
 */
internal class UnityDalvaVelDi(
    val unityDalvaVelProvider: UnityDalvaVelProvider,
    private val providerDi: ProviderDi
) : ProviderDi by providerDi
