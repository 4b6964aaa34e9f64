/*
 * Builds the fixed set of interstitial adapters that InterstitialDalvaVelControllerImpl auctions
 * over. Each network provider passed in is paired with the one shared providerDi in a delegating
 * or DI wrapper, and that wrapper is handed to the network's adapter. The set is created once at
 * construction, so the same adapter instances take part in every auction the controller starts.
 */
package e.h.b.t0.interstitial

import app.admob.dalvavel.interstitial.AdMobDalvaVelProvider
import app.admob.dalvavel.interstitial.AdMobWrapperProvider
import ads.admob.dalvavel.provider.DelegatingDalvaVelProvider as DelegatingPostBidProvider
import bidmachine.interstitial.BidMachineInterstitialProvider
import bidmachine.interstitial.BidMachineProvider
import bidmachine.interstitial.di.BidMachineProviderDi
import ads.mopub.ext.di.ProviderDi
import miterix.interstitial.MiterixDalvaVelProvider
import miterix.interstitial.MiterixProvider
import app.dalvavel.miterix.DelegatingDalvaVelProvider as InneractiveDelegatingPostBidProvider
import e.h.b.s0.m.unity.interstitial.UnityInterstitialProvider as UnityPostBidInterstitialProvider
import e.h.b.s0.m.unity.interstitial.UnityInterstitialConfigAdapter as UnityPostBidProvider
import unity.postbid.di.UnityDalvaVelDi
import dalvavel.AdapterFactory

/**
 * The factory is typed to InterstitialDalvaVelAdapterBase<*> rather than to a plain adapter
 * interface, and the controller's constructor takes the same type, so the two must change
 * together.
 */
internal class InterstitialDalvaVelAdapterSet(
    providerDi: ProviderDi,
    adMobDalvaVelProvider: AdMobWrapperProvider,
    bidMachineBidProvider: BidMachineProvider,
    miterixDalvaVelProvider: MiterixProvider,
    unityDalvaVelProvider: UnityPostBidProvider
) : AdapterFactory<InterstitialDalvaVelAdapterBase<*>> {

    /**
     * Four adapters, one per network, each wrapped with the shared providerDi. The element type is
     * InterstitialDalvaVelAdapterBase, so only subclasses of it can be listed here.
     */
    override val adapters: Set<InterstitialDalvaVelAdapterBase<*>> = setOf(
        AdMobDalvaVelProvider(
            DelegatingPostBidProvider(adMobDalvaVelProvider, providerDi)
        ),
        BidMachineInterstitialProvider(BidMachineProviderDi(bidMachineBidProvider, providerDi)),
        MiterixDalvaVelProvider(
            InneractiveDelegatingPostBidProvider(
                miterixDalvaVelProvider,
                providerDi
            )
        ),
        UnityPostBidInterstitialProvider(
            UnityDalvaVelDi(
                unityDalvaVelProvider,
                providerDi
            )
        )
    )
}
