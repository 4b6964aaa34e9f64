/*
 * Supplies the rewarded DalvaVelLoader adapters: one per bid provider passed in, each paired with
 * the shared providerDi inside its own DI holder.
 */
package app.ads.rewarded.dalvavel

import ads.admob.rewarded.AdMobRewardedDalvaVelProvider
import ads.admob.rewarded.AdMobRewardedWrapper
import app.ads.admob.dalvavel.AdMobDalvaVelDi
import ads.bidmachine.postbid.rewarded.BidMachineDalvaVelProvider
import ads.bidmachine.postbid.rewarded.BidMachineRewardedLoader
import ads.bidmachine.postbid.rewarded.di.DalvaVelProviderDi
import ads.rewarded.mediator.di.ProviderDi
import unity.postbid.rewarded.UnityDalvaVelProvider
import unity.postbid.rewarded.UnityRewardedAdapter
import unity.postbid.rewarded.di.UnityRewardedDi
import dalvavel.AdapterFactory

internal class DalvaVelProviderSet(
    providerDi: ProviderDi,
    adMobDalvaVelProvider: AdMobRewardedWrapper,
    bidMachineBidProvider: BidMachineDalvaVelProvider,
    unityBidProvider: UnityDalvaVelProvider
) : AdapterFactory<DalvaVelLoader<*>> {
    /**
     * Built once at construction, so each read of adapters, such as once per auction created by
     * RewardedDalvaVelManager, returns the same three instances rather than new ones.
     */
    override val adapters: Set<DalvaVelLoader<*>> =
        setOf<DalvaVelLoader<*>>(
            AdMobRewardedDalvaVelProvider(
                AdMobDalvaVelDi(
                    adMobDalvaVelProvider,
                    providerDi
                )
            ),
            BidMachineRewardedLoader(
                DalvaVelProviderDi(
                    bidMachineBidProvider,
                    providerDi
                )
            ),
            UnityRewardedAdapter(UnityRewardedDi(unityBidProvider, providerDi))
        )
}
