/*
 * Pairs an AdMobWrapperProvider with a ProviderDi, forwarding every ProviderDi member to the given
 * instance through Kotlin delegation.
 */
package ads.admob.dalvavel.provider

import app.admob.dalvavel.interstitial.AdMobWrapperProvider
import ads.mopub.ext.di.ProviderDi

internal class DelegatingDalvaVelProvider(
    private val dalvaVelProvider: AdMobWrapperProvider,
    providerDi: ProviderDi
) : ProviderDi by providerDi {

    fun getDalvaVelProvider(): AdMobWrapperProvider = dalvaVelProvider

}
