/*
 * Carries the Unity rewarded provider and delegates all ProviderDi members to providerDi.
 */
package unity.postbid.rewarded.di

import ads.rewarded.mediator.di.ProviderDi
import unity.postbid.rewarded.UnityDalvaVelProvider

internal class UnityRewardedDi(
    val unityDalvaVelProvider: UnityDalvaVelProvider,
    private val providerDi: ProviderDi
) : ProviderDi by providerDi
