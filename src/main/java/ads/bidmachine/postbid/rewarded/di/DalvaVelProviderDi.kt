/*
 * Bundles the rewarded post-bid provider with a ProviderDi and delegates every ProviderDi member
 * to the wrapped instance.
 */
package ads.bidmachine.postbid.rewarded.di

import ads.bidmachine.postbid.rewarded.BidMachineDalvaVelProvider
import ads.rewarded.mediator.di.ProviderDi

internal class DalvaVelProviderDi(
    val dalvaVelProvider: BidMachineDalvaVelProvider,
    private val providerDi: ProviderDi
) : ProviderDi by providerDi
