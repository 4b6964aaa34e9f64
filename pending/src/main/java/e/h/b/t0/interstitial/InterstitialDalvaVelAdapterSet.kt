package e.h.b.t0.interstitial

import app.admob.postbid.interstitial.AdMobDalvaVelProvider
import app.admob.postbid.interstitial.AdMobWrapperProvider
import app.core.ads.mediation.admob.postbid.interstitial.di.DelegatingPostBidProvider
import bidmachine.interstitial.BidMachineInterstitialProvider
import bidmachine.interstitial.BidMachineProvider
import bidmachine.interstitial.di.BidMachineProviderDi
import ads.mopub.ext.di.ProviderDi
import miterix.interstitial.MiterixDalvaVelProvider
import miterix.interstitial.MiterixProvider
import app.core.ads.mediation.inneractive.postbid.interstitial.di.InneractiveDelegatingPostBidProvider
import app.core.ads.mediation.unity.postbid.interstitial.UnityPostBidInterstitialProvider
import app.core.ads.mediation.unity.postbid.interstitial.UnityPostBidProvider
import unity.postbid.di.UnityDalvaVelDi
import dalvavel.AdapterFactory

class InterstitialDalvaVelAdapterSet(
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
